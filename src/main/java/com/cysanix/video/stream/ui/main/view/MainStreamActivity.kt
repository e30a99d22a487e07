/*
 * Connects an activity-based screen to the live-stream presenter by implementing the view
 * contract. Most view callbacks are forwarded to MainStreamViewExtension with this activity as
 * context. The lifecycle drives the presenter: each resume re-checks live coverage and audio
 * status, and each pause pauses the presenter. Playing live audio hands the shared
 * serviceConnection to the extension, and its callbacks set the isBound flag. stopAudio uses that
 * same connection and flag to release playback.
 */
package com.cysanix.video.stream.ui.main.view

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import androidx.appcompat.app.AppCompatActivity

import com.cysanix.tracker.core.Tracker
import com.cysanix.video.stream.core.data.main.LiveStreamRepository
import com.cysanix.video.stream.core.data.main.MainStreamContract
import com.cysanix.video.stream.ui.main.presenter.MainStreamPresenter

import io.reactivex.Single

import app.scheduler.Schedulers

abstract class MainStreamActivity : AppCompatActivity(), MainStreamContract.View {
    /**
     * True only while serviceConnection holds a live binding; stopAudio reads it to decide whether
     * anything needs releasing.
     */
    private var isBound = false
    /**
     * Created on first access, not at construction, and then reused, so resume checks, pause and
     * clicks all reach the same presenter holding this view.
     */
    val livePresenter: MainStreamContract.Presenter by lazy {
        MainStreamPresenter(
            this,
            LiveStreamRepository(),
            Schedulers.io(),
            Schedulers.mainThread(),
            Tracker.broadcaster
        )
    }

    /**
     * The argument says whether audio is already playing: true stops the bound service, false asks
     * the presenter for live audio, and a successful start comes back through
     * onPlayLiveAudioSuccess.
     */
    override var onAudioClickListener: (isAudioPlaying: Boolean) -> Unit = { audioPresent ->
        if (audioPresent) {
            stopAudio()
        } else {
            livePresenter.onPlayLiveAudio()
        }
    }

    /**
     * The same object is passed in when audio starts and when it stops, so the stop call releases
     * the binding that the start call made.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, iBinder: IBinder) {
            setBound(true)
        }

        // Android calls this only when a connection is lost unexpectedly, not after a deliberate
        // unbind, which is why stopAudio clears the flag itself.
        override fun onServiceDisconnected(arg0: ComponentName) {
            setBound(false)
        }
    }

    override fun getCountryCode(): Single<String> {
        return MainStreamViewExtension.getCountryCode(this)
    }

    override fun isAudioPlaying(): Single<Boolean> {
        return MainStreamViewExtension.isAudioPlaying(this)
    }

    override fun onCheckAudioStatusError(throwable: Throwable) {
        MainStreamViewExtension.onCheckAudioStatusError(throwable)
    }

    override fun onCheckLiveCoverageError(throwable: Throwable) {
        MainStreamViewExtension.onCheckLiveCoverageError(this, throwable)
    }

    override fun onLoginError(throwable: Throwable) {
        MainStreamViewExtension.onLoginError(this, throwable)
    }

    override fun onLoginSuccess() {
        MainStreamViewExtension.onLoginSuccess()
    }

    override fun onPause() {
        super.onPause()
        livePresenter.pause()
    }

    override fun onPlayLiveAudioSuccess(streamUrl: String, streamId: String) {
        MainStreamViewExtension.onPlayLiveAudioSuccess(this, streamUrl, streamId, serviceConnection)
    }

    override fun onPlayLiveVideoSuccess(
        streamUrl: String,
        streamId: String,
        wideVineURL: String
    ) {
        MainStreamViewExtension.onPlayLiveVideoSuccess(this, streamUrl, streamId, wideVineURL)
    }

    override fun onPlayVideoSuccess(
        streamUrl: String,
        streamId: String,
        isLive: Boolean,
        title: String?,
        wideVineURL: String?
    ) {
        MainStreamViewExtension.onPlayVideoSuccess(this, streamUrl, streamId, isLive, title, wideVineURL)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every result is forwarded, so the presenter must pick out the request codes that concern
        // location.
        livePresenter.handleLocationPermissionResult(requestCode, permissions, grantResults)
    }

    override fun onRequestingLogin() {
        MainStreamViewExtension.onRequestingLogin(this)
    }

    override fun onResume() {
        super.onResume()
        // Both checks run on every resume, so changes made while the activity was in the
        // background, such as playback ending, are picked up.
        livePresenter.checkLiveCoverage()
        livePresenter.checkAudioStatus()
    }

    override fun promptForLocation() {
        MainStreamViewExtension.promptForLocation(this)
    }

    override fun stopAudio() {
        // When nothing is bound this call does nothing, so pressing stop twice leaves the second
        // call without effect.
        if (isBound) {
            MainStreamViewExtension.stopAudio(this, serviceConnection)
            isBound = false
        }
    }

    fun isBound() = isBound

    fun setBound(isBound: Boolean) {
        this.isBound = isBound
    }
}
