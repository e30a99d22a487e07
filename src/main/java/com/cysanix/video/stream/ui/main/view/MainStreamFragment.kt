/*
 * Provides the same live-stream view contract as the activity version, but hosted in a fragment.
 * Calls that need a context go through requireActivity() or requireContext(), which throw if the
 * fragment is not attached. The presenter is created lazily and driven by onResume and onPause.
 * The audio service binding is tracked in isBound through a shared serviceConnection. This version
 * asks for location permission itself rather than through the extension, so the permission result
 * comes back to this fragment.
 */
package com.cysanix.video.stream.ui.main.view

import android.Manifest
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import androidx.fragment.app.Fragment

import com.cysanix.tracker.core.Tracker
import com.cysanix.video.stream.core.data.main.LiveStreamRepository
import com.cysanix.video.stream.core.data.main.MainStreamContract
import com.cysanix.video.stream.ui.main.presenter.MainStreamPresenter

import io.reactivex.Single

import app.scheduler.Schedulers

abstract class MainStreamFragment : Fragment(), MainStreamContract.View {
    /**
     * Set by the connection callbacks and cleared by stopAudio; it is only accurate while the
     * binding goes through serviceConnection.
     */
    private var isBound = false
    /**
     * The fragment passes itself as the view, so presenter callbacks land here and use the host
     * activity only once the fragment is attached.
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
     * Receives whether audio is playing: true unbinds the service, false asks the presenter to
     * start live audio.
     */
    override var onAudioClickListener: (isAudioPlaying: Boolean) -> Unit = { audioPresent ->
        if (audioPresent) {
            stopAudio()
        } else {
            livePresenter.onPlayLiveAudio()
        }
    }

    /**
     * getServiceConnection exposes this instance, so code that binds with it must be matched by
     * code that unbinds with it.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, iBinder: IBinder) {
            setBound(true)
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            setBound(false)
        }
    }

    override fun getCountryCode(): Single<String> {
        return MainStreamViewExtension.getCountryCode(requireActivity())
    }

    override fun isAudioPlaying(): Single<Boolean> {
        return MainStreamViewExtension.isAudioPlaying(requireActivity())
    }

    override fun onCheckAudioStatusError(throwable: Throwable) {
        MainStreamViewExtension.onCheckAudioStatusError(throwable)
    }

    override fun onCheckLiveCoverageError(throwable: Throwable) {
        // The lambda lets the extension ask for location through this fragment, so the permission
        // result goes to the fragment's onRequestPermissionsResult.
        MainStreamViewExtension.onCheckLiveCoverageError(requireActivity(), throwable) { promptForLocation() }
    }

    override fun onLoginError(throwable: Throwable) {
        MainStreamViewExtension.onLoginError(requireActivity(), throwable)
    }

    override fun onLoginSuccess() {
        MainStreamViewExtension.onLoginSuccess()
    }

    override fun onPause() {
        super.onPause()
        livePresenter.pause()
    }

    override fun onPlayLiveAudioSuccess(streamUrl: String, streamId: String) {
        // Binding uses the activity as context while the connection object belongs to the
        // fragment, so the fragment's flag follows the binding.
        MainStreamViewExtension.onPlayLiveAudioSuccess(requireActivity(), streamUrl, streamId, serviceConnection)
    }

    override fun onPlayLiveVideoSuccess(
        streamUrl: String,
        streamId: String,
        wideVineURL: String
    ) {
        MainStreamViewExtension.onPlayLiveVideoSuccess(requireActivity(), streamUrl, streamId, wideVineURL)
    }

    override fun onPlayVideoSuccess(
        streamUrl: String,
        streamId: String,
        isLive: Boolean,
        title: String?,
        wideVineURL: String?
    ) {
        MainStreamViewExtension.onPlayVideoSuccess(
            requireActivity(),
            streamUrl,
            streamId,
            isLive,
            title,
            wideVineURL
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Called after super, with every permission result, so the presenter filters for the
        // location request code.
        livePresenter.handleLocationPermissionResult(requestCode, permissions, grantResults)
    }

    override fun onRequestingLogin() {
        MainStreamViewExtension.onRequestingLogin(requireContext())
    }

    override fun onResume() {
        super.onResume()
        livePresenter.checkLiveCoverage()
        // Each resume re-runs coverage and audio checks so the UI shows state that changed while
        // paused.
        livePresenter.checkAudioStatus()
    }

    override fun promptForLocation() {
        // Asked by the fragment itself, so the result reaches onRequestPermissionsResult here.
        requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), 6783)
    }

    override fun stopAudio() {
        // Unbinding only when bound avoids releasing a connection that was never made; the flag is
        // cleared here because a deliberate unbind does not call onServiceDisconnected.
        if (isBound) {
            MainStreamViewExtension.stopAudio(requireActivity(), serviceConnection)
            isBound = false
        }
    }

    /**
     * Shares the exact connection instance, since only the same object can undo a binding made
     * with it.
     */
    fun getServiceConnection() = serviceConnection

    fun isBound() = isBound

    fun setBound(isBound: Boolean) {
        this.isBound = isBound
    }
}
