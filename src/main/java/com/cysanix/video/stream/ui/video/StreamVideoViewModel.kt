/*
 * Backs a streaming video screen. resume() fetches a session, with a token first when login is
 * required, and publishes either a player setup or an error through LiveData. For DRM videos a
 * successful session also starts a blacklist poll whose result drives the video and username
 * visibility. getDrmSessionManager builds the Widevine license path from repository values, and
 * the onVideo* callbacks post start, completion and stop events to the tracking broadcaster.
 */
package com.cysanix.video.stream.ui.video

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.tracker.core.models.BroadcastAudioVisual
import com.cysanix.tracker.core.models.BroadcastEvent
import com.cysanix.video.stream.core.ICStreamVideo
import com.cysanix.video.stream.core.data.video.StreamVideoRepository
import com.cysanix.video.stream.core.models.StreamVideoPlayerWrapper
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class StreamVideoViewModel(
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val videoRepository: StreamVideoRepository,
    private val trackingBroadcaster: TrackingBroadcaster
) : ViewModel() {
    /**
     * Shared by the session and blacklist flows, so a failure from either one lands here.
     */
    val error = MutableLiveData<Throwable?>()
    /**
     * Holds the player setup after a successful session and is set back to null when the session
     * request fails.
     */
    val prepareMedia = MutableLiveData<StreamVideoPlayerWrapper?>()
    /**
     * Only set from blacklist results, which are fetched only for DRM videos.
     */
    val showVideo = MutableLiveData<Boolean>()
    val showUsername = MutableLiveData<Boolean>()

    /**
     * Disposed at the start of resume() and in onCleared, so at most one session request stays
     * subscribed.
     */
    private var sessionDisposable: Disposable? = null
    private var blacklistUpdate: Disposable? = null

    /**
     * Starts with placeholder values; trackStreamVideo replaces only the provider and type, so the
     * other fields go out as they stand unless something else in the module assigns this var.
     */
    internal var videoTrackingModel = BroadcastAudioVisual(
        "Default id",
        null,
        null,
        "Default type",
        null,
        "Default start time date",
        "Default start time date",
        0L,
        null
    )


    private fun checkBlacklist() {
        // Drops any earlier poll so that calling resume() again does not start a second timer.
        blacklistUpdate?.dispose()
        // Re-checks the blacklist every 300 seconds
        blacklistUpdate = ICStreamVideo.streamDrmService.getBlacklisted(
            videoRepository.userAgent,
            videoRepository.fakePlayerName,
            videoRepository.getEncodedIzSession(),
            videoRepository.currentTime
        ).repeatWhen {
            // The 300 seconds count from each completion, so polls are spaced by the delay plus
            // the request time.
            it.delay(300, TimeUnit.SECONDS)
        }.subscribeOn(ioScheduler).observeOn(uiScheduler)
            .subscribe(Consumer {
                showVideo.value = it.showVideo
                showUsername.value = it.showUsername
            }, Consumer {
                error.value = it
            })
    }

    /**
     * The license URL is drmUrl followed by "&izsession=" and the repository's izSession; the "&"
     * means drmUrl must already carry a query part.
     */
    fun getDrmSessionManager(dataSourceFactory: DefaultHttpDataSourceFactory): DefaultDrmSessionManager<FrameworkMediaCrypto> {
        val uuid = C.WIDEVINE_UUID
        return DefaultDrmSessionManager(
            uuid,
            FrameworkMediaDrm.newInstance(uuid),
            HttpMediaDrmCallback("${videoRepository.drmUrl}&izsession=${videoRepository.izSession}", dataSourceFactory),
            null,
            null,
            null
        )
    }

    /**
     * Stops both the session request and the blacklist poll so neither writes to LiveData after
     * the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        blacklistUpdate?.dispose()
        sessionDisposable?.dispose()
    }

    /**
     * The category is "Live Video" when the repository marks the stream live and "Video"
     * otherwise; the same rule is used by every tracking call here.
     */
    fun onVideoCompleted() {
        trackingBroadcaster.post(
            BroadcastEvent(
                when {
                    videoRepository.isLive -> "Live Video"
                    else -> "Video"
                },
                "Completed",
                videoRepository.streamId,
                "",
                0.0
            )
        )
    }

    fun onVideoStarted() {
        trackingBroadcaster.post(
            BroadcastEvent(
                when {
                    videoRepository.isLive -> "Live Video"
                    else -> "Video"
                },
                "Started",
                videoRepository.streamId,
                "",
                0.0
            )
        )
    }

    var elapsed: Long? = null

    /**
     * Posts the Stopped event first and then the audio-visual tracking model.
     */
    fun onVideoStopped() {
        trackingBroadcaster.post(
            BroadcastEvent(
                when {
                    videoRepository.isLive -> "Live Video"
                    else -> "Video"
                },
                "Stopped",
                videoRepository.streamId,
                "",
                0.0
            )
        )
        trackStreamVideo()
    }

    private fun trackStreamVideo() {
        // copy keeps every other field of the current model.
        videoTrackingModel = videoTrackingModel.copy(
            contentProvider = STREAM_CONTENT_PROVIDER,
            contentType = when {
                videoRepository.isLive -> "Live Video"
                else -> "Video"
            }
        )
        trackingBroadcaster.post(videoTrackingModel)
    }

    fun resume() {
        sessionDisposable?.dispose()

        // A live video needs login either for every live video or, when the DRM-only flag is true,
        // only if it is DRM; for example, a live non-DRM video with that flag true does not
        // qualify here.
        val isLiveWithRequiredLogin = videoRepository.isLive && (
            (ICStreamVideo.getLiveStreamRequiresLoginOnlyWhenIsDrm() && videoRepository.isDrmVideo)
                || !ICStreamVideo.getLiveStreamRequiresLoginOnlyWhenIsDrm())

        // Live videos never count as paid here, even when they are not free.
        val isPaidVideo = !videoRepository.isFree && !videoRepository.isLive

        // Any one of the four conditions is enough to take the token path.
        val requiresLogin = videoRepository.requiresLoginOnFreeVideos || isLiveWithRequiredLogin || isPaidVideo || ICStreamVideo.getRequiresKSessionOnFreeVideos()

        val getSessionSingle = if (requiresLogin) {
            // The session request depends on the token, so it runs only after getToken succeeds; a
            // token failure goes straight to the error consumer.
            videoRepository.getToken().flatMap {
                videoRepository.getSession(it, videoRepository.getTokenType()).subscribeOn(ioScheduler)
            }
        } else {
            videoRepository.getSession()
        }

        sessionDisposable = getSessionSingle.subscribeOn(ioScheduler).observeOn(uiScheduler)
            .subscribe(Consumer {
                // Stored before prepareMedia fires so observers reading the repository see the new
                // session.
                videoRepository.kSession = it
                prepareMedia.value = StreamVideoPlayerWrapper(
                    videoRepository.isDrmVideo,
                    videoRepository.streamUrlFinal
                )
                if (videoRepository.isDrmVideo) {
                    checkBlacklist()
                }
            }, Consumer {
                // A null value tells observers that there is no playable media, alongside the
                // error.
                prepareMedia.value = null
                error.value = it
            })
    }

    companion object {
        private const val STREAM_CONTENT_PROVIDER = "Stream"
    }
}
