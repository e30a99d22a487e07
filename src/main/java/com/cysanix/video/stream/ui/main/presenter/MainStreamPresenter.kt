/*
 * Presenter that polls the view for audio playback every 2 seconds and fetches live coverage every
 * 30 seconds, caching the coverage in LiveStreamRepository. The live audio and video play actions
 * read that cached coverage for their tracking label and, when the SDK flag allows it, to skip
 * fetching a token for non-DRM streams. Each long-running action keeps its own Disposable and
 * disposes the previous one before starting again, and pause disposes all three. On-demand video
 * playback is delegated to StreamVideoInteractor.
 */
package com.cysanix.video.stream.ui.main.presenter

import android.content.pm.PackageManager.PERMISSION_GRANTED

import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.tracker.core.models.BroadcastEvent
import com.cysanix.video.stream.StreamVideoInteractor
import com.cysanix.video.stream.core.ICStreamSdk
import com.cysanix.video.stream.core.ICStreamVideo
import com.cysanix.video.stream.core.data.main.LiveStreamRepository
import com.cysanix.video.stream.core.data.main.MainStreamContract
import com.cysanix.video.stream.core.models.StreamVideo

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import io.reactivex.functions.Consumer as Consumer2
import io.reactivex.functions.Function as Mapper


internal class MainStreamPresenter(
        private val view: MainStreamContract.View,
        private val liveStreamRepository: LiveStreamRepository,
        private val ioScheduler: Scheduler,
        private val uiScheduler: Scheduler,
        private val trackingBroadcaster: TrackingBroadcaster
) : MainStreamContract.Presenter {
    /**
     * The session repository is looked up once, at construction: if the SDK is not initialised by
     * then, the interactor gets null and keeps it.
     */
    private val streamVideoPlayHandler = StreamVideoInteractor(
        liveStreamRepository,
        trackingBroadcaster,
        ioScheduler,
        uiScheduler,
        view,
        if (ICStreamSdk.isInitialised) ICStreamSdk.sessionRepository else null
    )

    private var audioPlayingDisposable: Disposable? = null
    private var liveCoverageDisposable: Disposable? = null
    private var loginDisposable: Disposable? = null

    /**
     * Written by each audio poll result and by setPlaying, and read back through isPlaying.
     */
    private var playing: Boolean = false

    override fun checkAudioStatus() {
        // Disposing first keeps only one poll loop alive when this is called repeatedly.
        audioPlayingDisposable?.dispose()
        audioPlayingDisposable = view.isAudioPlaying()
                .repeatWhen {
                    // repeatWhen resubscribes 2 seconds after each completion; an error ends the
                    // chain and stops polling until this method is called again.
                    it.delay(2, TimeUnit.SECONDS)
                }
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe(
                        Consumer2 { isPlaying ->
                            this.playing = isPlaying
                            view.onCheckAudioStatusSuccess(isPlaying)
                        },
                        Consumer2 { throwable -> view.onCheckAudioStatusError(throwable) }
                )
    }

    override fun checkLiveCoverage() {
        liveCoverageDisposable?.dispose()
        // Because repeatWhen resubscribes the whole upstream, every 30-second cycle also asks the
        // view for the country code again before querying coverage.
        liveCoverageDisposable = view.getCountryCode()
                .subscribeOn(ioScheduler)
                .flatMap(Mapper { countryCode ->
                    liveStreamRepository
                            .getLiveCoverage(countryCode)
                            .subscribeOn(ioScheduler)
                })
                .repeatWhen {
                    // poll every 30 seconds
                    it.delay(30, TimeUnit.SECONDS)
                }
                .observeOn(uiScheduler)
                .subscribe(
                        Consumer2 { liveCoverageData ->
                            liveStreamRepository.liveCoverageData = liveCoverageData
                            // The coverage is cached before the view is notified, so the play
                            // actions see it; the view only receives whether video and audio
                            // entries are non-null.
                            view.onCheckLiveCoverageSuccess(
                                    liveCoverageData.video != null,
                                    liveCoverageData.audio != null
                            )
                        },
                        Consumer2 { throwable -> view.onCheckLiveCoverageError(throwable) }
                )
    }

    override fun handleLocationPermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // Only this request code is handled; results for any other code are ignored.
            6783 -> {
                val firstResult = grantResults.firstOrNull()
                // Only the first grant result is checked; an empty array, as from a cancelled
                // request, gives null and triggers no coverage check.
                if (firstResult != null && firstResult == PERMISSION_GRANTED) {
                    checkLiveCoverage()
                }
            }
        }
    }

    override fun onPlayLiveAudio() {
        // The label falls back to an empty string when no coverage is cached yet or its audio
        // entry is null.
        val coverageLabel = liveStreamRepository.liveCoverageData?.audio ?: ""
        trackingBroadcaster.post(BroadcastEvent("Live Audio", "Clicked", coverageLabel, "", 0.0))

        // Disposing a pending token request stops an earlier tap from delivering a second play
        // success.
        loginDisposable?.dispose()
        if(ICStreamVideo.getLiveStreamRequiresLoginOnlyWhenIsDrm()) {
            val liveCoverage = liveStreamRepository.liveCoverageData
            // With no cached coverage yet, liveCoverage is null and the code falls through to the
            // token request.
            if(liveCoverage != null && !liveCoverage.isDrm) {
                view.onPlayLiveAudioSuccess(liveStreamRepository.getLiveAudioStreamUrl(), liveStreamRepository.getAudioId())
                return
            }
        }
        loginDisposable = liveStreamRepository
                .getToken()
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe(
                        Consumer2 {
                            // The token value itself is unused; its arrival only triggers reading
                            // the audio URL and id from the repository.
                            view.onPlayLiveAudioSuccess(liveStreamRepository.getLiveAudioStreamUrl(), liveStreamRepository.getAudioId())
                        },
                        Consumer2 { throwable -> view.onLoginError(throwable) }
                )
    }

    override fun onPlayLiveVideo() {
        val coverageLabel = liveStreamRepository.liveCoverageData?.video ?: ""
        trackingBroadcaster.post(BroadcastEvent("Live Video", "Clicked", coverageLabel, "", 0.0))

        loginDisposable?.dispose()
        if(ICStreamVideo.getLiveStreamRequiresLoginOnlyWhenIsDrm()) {
            val liveCoverage = liveStreamRepository.liveCoverageData
            if(liveCoverage != null && !liveCoverage.isDrm) {
                // Same shortcut as the audio path, but the Widevine URL is passed along with the
                // video URL and id.
                view.onPlayLiveVideoSuccess(liveStreamRepository.getLiveVideoStreamUrl(), liveStreamRepository.getVideoId(), liveStreamRepository.getWideVineUrl())
                return
            }
        }
        loginDisposable = liveStreamRepository
                .getToken()
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe(
                        Consumer2 {
                            view.onPlayLiveVideoSuccess(liveStreamRepository.getLiveVideoStreamUrl(), liveStreamRepository.getVideoId(), liveStreamRepository.getWideVineUrl())
                        },
                        Consumer2 { throwable -> view.onLoginError(throwable) }
                )
    }

    override fun isPlaying(): Boolean {
        return playing;
    }

    override fun setPlaying(isPlaying: Boolean) {
        this.playing = isPlaying;
    }

    override fun onPlayVideo(video: StreamVideo) {
        streamVideoPlayHandler.playVideo(video)
    }

    /**
     * Only subscriptions are disposed; the playing flag keeps its last value.
     */
    override fun pause() {
        loginDisposable?.dispose()
        audioPlayingDisposable?.dispose()
        liveCoverageDisposable?.dispose()
    }
}
