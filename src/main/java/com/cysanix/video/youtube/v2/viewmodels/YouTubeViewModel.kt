/*
 * Fetches the YouTube video list from the repository off the main thread and exposes it through
 * LiveData. Each request is tied to the ViewModel's lifetime and is dropped when the ViewModel is
 * cleared.
 */
package com.cysanix.video.youtube.v2.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cysanix.video.youtube.v2.YouTubeRepository
import com.cysanix.video.youtube.v2.models.BelralinYouTubeVideo
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo

internal class YouTubeViewModel(
    private val repo: YouTubeRepository,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    val videos = MutableLiveData<List<BelralinYouTubeVideo>>()

    override fun onCleared() {
        super.onCleared()
        // Disposing stops pending requests, so their callbacks no longer touch the LiveData.
        compositeDisposable.dispose()
    }

    fun loadVideos() {
        // Each call starts a new, independent request; the main scheduler is needed because
        // setValue throws when called off the main thread.
        val disposable = repo.getVideos()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(Consumer { response ->
                if (response.status == "success") {
                    videos.setValue(response.data)
                }
            },
                Consumer { e -> timber.log.Timber.e(e, "Failed to get youtube videos for client ${repo.clientId}") })

        disposable.addTo(compositeDisposable)
    }
}
