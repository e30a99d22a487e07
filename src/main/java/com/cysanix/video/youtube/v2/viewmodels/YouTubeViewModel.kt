package com.cysanix.video.youtube.v2.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cysanix.video.youtube.v2.YouTubeRepository
import com.cysanix.video.youtube.v2.models.BelralinYouTubeVideo
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

internal class YouTubeViewModel(
    private val repo: YouTubeRepository,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    val videos = MutableLiveData<List<BelralinYouTubeVideo>>()

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.g()
    }

    fun loadVideos() {
        val disposable = repo.getVideos()
            .A(ioScheduler)
            .s(mainScheduler)
            .subscribe(Consumer { response ->
                if (response.status == "success") {
                    videos.o(response.data)
                }
            },
                Consumer { e -> ke.a_2.f(e, "Failed to get youtube videos for client ${repo.clientId}") })

        qc.a_2.a(disposable, compositeDisposable)
    }
}
