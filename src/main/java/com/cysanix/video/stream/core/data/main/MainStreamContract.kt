/*
 * Declares the presenter and view contract for the main stream screen. It groups failure types for
 * location, login, subscription and entitlement, request codes and a preference key. View extends
 * the stream-video play callback, and its success and error methods pair with Presenter actions
 * such as checkLiveCoverage, checkAudioStatus, onPlayLiveVideo and onPlayLiveAudio.
 */
package com.cysanix.video.stream.core.data.main

import com.cysanix.video.stream.StreamVideoInteractor
import com.cysanix.video.stream.core.models.StreamVideo
import io.reactivex.Single

interface MainStreamContract {
  /**
   * These carry no message or cause, so a failure can only be told apart by its type, for example
   * in onCheckLiveCoverageError.
   */
  class LocationPermissionRequiredException : Throwable()
  class LocationErrorException : Throwable()
  class LocationErrorIgnoreException : Throwable()
  class LoginCredentialsException : Throwable()
  class StreamInvalidSubscriptionException : Throwable()
  class StreamNoEntitlementException : Throwable()

  companion object {
    /**
     * Request codes that identify which request a result belongs to. The requestCode passed to
     * handleLocationPermissionResult can be compared against them.
     */
    const val LOCATION_PERMISSION_REQUEST = 1001
    const val LOCATION_REQUEST = 6783
    const val IZ_PREF = "stream_iz"
  }

  interface Presenter {
    fun checkLiveCoverage()
    fun checkAudioStatus()
    fun onPlayVideo(video: StreamVideo)
    fun onPlayLiveVideo()
    fun onPlayLiveAudio()
    fun isPlaying(): Boolean
    fun setPlaying(isPlaying: Boolean)
    /**
     * Takes the same request code, permissions and grant results that Android delivers for a
     * permission request.
     */
    fun handleLocationPermissionResult(
      requestCode: Int,
      permissions: Array<out String>,
      grantResults: IntArray
    )
    fun pause()
  }

  interface View : StreamVideoInteractor.StreamVideoOnPlayCallback {
    fun getCountryCode(): Single<String>
    override fun onLoginError(error: Throwable)
    fun onLoginSuccess()
    fun onRequestingLogin()
    fun onCheckLiveCoverageError(error: Throwable)
    fun onCheckLiveCoverageSuccess(hasVideo: Boolean, hasAudio: Boolean)
    fun onCheckAudioStatusError(error: Throwable)
    fun onCheckAudioStatusSuccess(isAudioPlaying: Boolean)
    fun promptForLocation()
    fun onPlayLiveVideoSuccess(id: String, url: String, wideVineUrl: String)
    fun onPlayLiveAudioSuccess(id: String, url: String)
    override fun onPlayVideoSuccess(url: String, id: String, isLive: Boolean, title: String?, subtitle: String?)
    fun isAudioPlaying(): Single<Boolean>
    fun stopAudio()
    /**
     * A mutable function property, so the view can hold a listener that receives the current
     * playing state.
     */
    var onAudioClickListener: ((isPlaying: Boolean) -> Unit)
  }
}
