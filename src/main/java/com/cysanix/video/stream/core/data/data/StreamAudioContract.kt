/*
 * Declares the presenter and view contract for live audio playback, together with the notification
 * and intent-extra constants that go with it. The Presenter is itself an ExoPlayer event listener
 * and also supplies a phone-state listener. The View has playback, buffering, notification and
 * restart callbacks that a presenter can drive.
 */
package com.cysanix.video.stream.core.data.data

import android.telephony.PhoneStateListener
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray

interface StreamAudioContract {
  /**
   * Notification ids and extra keys are shared here, so the code that sends an intent and the code
   * that reads it must use these same names.
   */
  companion object {
    const val NOTIFICATION_ID = 101
    const val CHANNEL_ID = "live_audio_service"
    const val EXTRA_LIVE_AUDIO = "live_audio"
    const val EXTRA_STREAM_URL = "url"
    const val EXTRA_STREAM_ID = "audio_id"
  }

  /**
   * Each ExoPlayer listener callback is redeclared here without a body, so it is abstract and
   * every implementation must supply it. An implementation can be registered directly on the
   * player.
   */
  interface Presenter : ExoPlayer.EventListener {
    fun getPhoneStateListener(): PhoneStateListener
    fun init(url: String, id: String)
    override fun onLoadingChanged(isLoading: Boolean)
    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters)
    override fun onPlayerError(error: ExoPlaybackException)
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int)
    override fun onPositionDiscontinuity()
    override fun onTimelineChanged(timeline: Timeline, manifest: Any?)
    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray)
    fun scheduleRestart()
    fun getSession()
    fun clear()
  }

  /**
   * The error callbacks receive the raw Throwable, and onRestartSuccess hands back the url to play
   * after a restart.
   */
  interface View {
    fun initialiseMediaPlayer(mediaUrl: String)
    fun setNotificationStatus(status: Int)
    fun play()
    fun pause()
    fun onPlayerStateReady()
    fun onPlayerStateBuffering()
    fun onPlayerStateEnded()
    fun onSessionError(throwable: Throwable)
    fun onRequestRestart()
    fun onRestartError(throwable: Throwable)
    fun onRestartSuccess(url: String)
  }
}
