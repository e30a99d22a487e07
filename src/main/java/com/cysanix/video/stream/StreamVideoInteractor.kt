package com.cysanix.video.stream

import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.tracker.core.models.BroadcastEvent
import com.cysanix.video.stream.core.data.main.LiveStreamRepository
import com.cysanix.video.stream.core.data.session.StreamSdkSessionRepository
import com.cysanix.video.stream.core.models.StreamVideo
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

/**
 * Plays a tapped stream video. A free video plays at once unless login is required for free videos
 * too; any other first needs the user's token (or, with the stream SDK, a session for the entry),
 * and a failure there goes to onLoginError.
 */
class StreamVideoInteractor(
    private val liveStreamRepository: LiveStreamRepository,
    private val trackingBroadcaster: TrackingBroadcaster,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val callback: StreamVideoOnPlayCallback,
    private val sessionRepository: StreamSdkSessionRepository?
) {
    interface StreamVideoOnPlayCallback {
        fun onLoginError(error: Throwable)
        fun onPlayVideoSuccess(url: String, id: String, isLive: Boolean, title: String?, subtitle: String?)
    }

    private var loginDisposable: Disposable? = null

    fun playVideo(video: StreamVideo) {
        trackingBroadcaster.post(BroadcastEvent("Video", "Clicked", video.id, video.title, 0.0))

        loginDisposable?.dispose()
        if (video.free && !liveStreamRepository.requiresLoginOnFreeVideos) {
            onPlay(video)
            return
        }
        val login = sessionRepository?.getKSession(video.streamId) ?: liveStreamRepository.getToken()
        loginDisposable = login
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribe({ onPlay(video) }, { callback.onLoginError(it) })
    }

    private fun onPlay(video: StreamVideo) {
        callback.onPlayVideoSuccess(video.streamingURL, video.streamId, video.free, video.title, video.id)
    }
}
