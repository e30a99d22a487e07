package com.cysanix.video.stream.ui.service

import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.cysanix.video.stream.core.data.data.StreamAudioContract
import com.cysanix.video.stream.core.data.data.StreamAudioRepository
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import logging.Logger
import app.scheduler.Schedulers

/**
 * Presenter to interact with [StreamAudioService].
 *
 * @property view Interactable audio service
 * @property repository Repository to fetch audio stream URL
 * @property ioScheduler Scheduler to perform I/O events on
 * @property uiScheduler Scheduler to perform UI events on
 */
internal class StreamAudioPresenter(
    val view: StreamAudioContract.View,
    private val repository: StreamAudioRepository,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : StreamAudioContract.Presenter {

    /**
     * Disposed and replaced on every getSession call, so at most one session request is live.
     */
    private var sessionDisposable: Disposable? = null
    /**
     * Disposed and replaced on every scheduleRestart call, so at most one restart is pending.
     */
    private var restartDisposable: Disposable? = null

    // Pauses playback while a call is ringing or active and resumes it when the phone is idle
    private val phoneStateListener: PhoneStateListener = object : PhoneStateListener() {
        // Idle calls view.play, which requests audio focus again. It is null-safe if the player
        // has not been built yet.
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> view.play()
                TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_RINGING -> view.pause()
            }
            super.onCallStateChanged(state, incomingNumber)
        }
    }

    /**
     * Clear existing disposables.
     */
    override fun clear() {
        restartDisposable?.dispose()
        sessionDisposable?.dispose()
    }

    /**
     * Phone state listener
     */
    override fun getPhoneStateListener(): PhoneStateListener = phoneStateListener

    /**
     * Get session and set it to the repository.
     */
    override fun getSession() {
        // Drop any earlier request so a stale session result cannot initialise a second player.
        sessionDisposable?.dispose()
        // The token step runs on Schedulers.io() whatever ioScheduler is injected. Only the
        // session call uses the injected scheduler.
        sessionDisposable = repository.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    repository.getSession(it, repository.getTokenType())
                            .subscribeOn(ioScheduler)
                }
                .observeOn(uiScheduler)
                .subscribe({
                    // The session is stored before the player starts, and streamUrl is read here
                    // at result time.
                    repository.kSession = it
                    view.initialiseMediaPlayer(repository.streamUrl)
                }, {
                    // A failure in either the token or the session step arrives here.
                    view.onSessionError(it)
                })
    }

    /**
     * Initialise the correct URL from intent extra and get the session token.
     */
    override fun init(streamUrl: String, streamId: String) {
        // Both values must be set before getSession, because its success handler reads
        // repository.streamUrl.
        repository.streamUrl = streamUrl
        repository.streamId = streamId
        getSession()
    }

    override fun onLoadingChanged(isLoading: Boolean) {

    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

    }

    override fun onPlayerError(error: ExoPlaybackException) {
        Logger.e(error, "Audio commentary playback error")
        // Every player error schedules a restart, with no retry limit.
        scheduleRestart()
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // STATE_IDLE is not handled, and playWhenReady is ignored.
        when (playbackState) {
            Player.STATE_READY -> {
                view.onPlayerStateReady()
            }
            Player.STATE_ENDED -> {
                view.onPlayerStateEnded()
            }
            Player.STATE_BUFFERING -> {
                view.onPlayerStateBuffering()
            }
        }
    }

    override fun onPositionDiscontinuity() {

    }

    override fun onTimelineChanged(timeline: Timeline, manifest: Any?) {

    }

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {

    }

    /**
     * Schedules a restart of the service if an exception was thrown by the player.
     * An update is sent to the user via the service notification.
     */
    override fun scheduleRestart() {
        // Repeated errors restart the 2-second wait instead of queueing several restarts.
        restartDisposable?.dispose()
        // doOnSubscribe runs at once, so "restarting" shows before the delay. delay emits on
        // RxJava's computation scheduler, not uiScheduler.
        restartDisposable = Single.just(true).delay(2, TimeUnit.SECONDS).doOnSubscribe {
            view.onRequestRestart()
        }.observeOn(uiScheduler).subscribe({
            view.onRestartSuccess(repository.streamUrl)
        }, {
            view.onRestartError(it)
        })
    }
}
