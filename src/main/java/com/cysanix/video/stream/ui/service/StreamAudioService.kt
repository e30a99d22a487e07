/*
 * Plays a live HLS audio commentary stream with ExoPlayer inside a bound service, handling audio
 * focus and showing playback state in a foreground notification. onCreate gets the AudioManager,
 * builds the focus request and registers the presenter's phone listener. onBind hands the intent's
 * "url" and "audio_id" extras to the presenter, which fetches a session and then calls
 * initialiseMediaPlayer, which builds the player and calls play() to request focus. The presenter
 * also listens to the player and calls back into the onPlayerState*, onRequestRestart and
 * onRestart* methods, each of which updates the notification, schedules a restart, restarts the
 * player or stops the service. On API 26+, the focus flags are shared between play() and
 * onAudioFocusChange under focusLock.
 */
package com.cysanix.video.stream.ui.service

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.cysanix.video.stream.R
import com.cysanix.video.stream.core.data.data.StreamAudioContract
import com.cysanix.video.stream.core.data.data.StreamAudioRepository
import com.cysanix.video.stream.core.data.main.MainStreamContract
import com.belralin.icutils.utils.ViewUtils.showToast
import java.util.Random
import logging.Logger
import app.scheduler.Schedulers

/**
 * Audio service to play the commentary for a video stream.
 */
class StreamAudioService : Service(), StreamAudioContract.View, AudioManager.OnAudioFocusChangeListener {

    /**
     * Assigned only on API 26+ by buildFocusRequest; every read is behind the same SDK check, so
     * pre-O devices never touch it.
     */
    private lateinit var focusRequest: AudioFocusRequest

    private var playbackNowAuthorized = false
    /**
     * Set when the focus request returns DELAYED; a later AUDIOFOCUS_GAIN callback sees it and
     * starts playback.
     */
    private var playbackDelayed = false

    /**
     * Created on first access, which is the getPhoneStateListener call in onCreate; it receives
     * this service as its view plus I/O and main-thread schedulers.
     */
    private val presenter: StreamAudioContract.Presenter by lazy {
        StreamAudioPresenter(
                this,
                StreamAudioRepository(),
                Schedulers.io(),
                Schedulers.mainThread()
        )
    }

    /**
     * Handler() binds to the looper of the thread that constructs the service; focus callbacks on
     * API 26+ are delivered through it.
     */
    private val handler = Handler()

    /**
     * Starts true, so on API 26+ a first GAIN resumes playback even without a prior delay;
     * permanent LOSS clears it, transient losses set it.
     */
    private var resumeOnFocusGain = true

    /**
     * Null until a session arrives; every use goes through ?., so pause, play or focus events
     * before then change nothing on the player.
     */
    private var player: SimpleExoPlayer? = null

    /**
     * Guards playbackDelayed, resumeOnFocusGain and playbackNowAuthorized, which are written from
     * play() and the focus callback.
     */
    private val focusLock = Any()

    private lateinit var audioManager: AudioManager

    private val binder: Binder = Binder()

    /**
     * Local binder: clients in the same process get the service instance itself and call its
     * methods directly.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    inner class Binder : android.os.Binder() {
        fun getService(): StreamAudioService = this@StreamAudioService
    }

    /**
     * Builder method to create an Android O audio focus request.
     */
    private fun buildFocusRequest() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Requests full focus for spoken media content and accepts a delayed grant, which is
            // what makes AUDIOFOCUS_REQUEST_DELAYED possible in play().
            focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build())
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(this, handler)
                    .build()
        }
    }

    /**
     * Create a persistent notification channel for future notifications.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(): String {
        val channelId = "live_audio_service"
        val channelName = "Live Audio Service"
        val channel = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_DEFAULT
        )
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel that already exists with the same id does not add a second one, so
        // calling this on every status update is harmless.
        manager.createNotificationChannel(channel)
        return channelId
    }

    /**
     * Create a [SimpleExoPlayer] instance
     * and immediately attempt to play the retrieved [streamUrl].
     *
     * @param streamUrl HLS URL
     */
    override fun initialiseMediaPlayer(streamUrl: String) {
        // The adaptive selector picks HLS variants using bandwidth measured by this meter.
        val bandwidthMeter = DefaultBandwidthMeter()
        val trackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)
        val trackSelector = DefaultTrackSelector(trackSelectionFactory)

        // Releases any previous player first, so a restart through onRestartSuccess replaces the
        // player instead of leaving two playing.
        player?.stop()
        player?.release()
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector)
        // The presenter is the player listener, so player errors go to its onPlayerError, which
        // schedules a restart.
        player?.addListener(presenter)

        // Arguments: user agent, no transfer listener, 60000 ms connect timeout, 30000 ms read
        // timeout, and cross-protocol redirects allowed.
        val dataSourceFactory = DefaultHttpDataSourceFactory(
                Util.getUserAgent(this, packageName),
                null,
                60000,
                30000,
                true
        )
        val mediaSource = HlsMediaSource(Uri.parse(streamUrl), dataSourceFactory,
                null, null)
        player?.prepare(mediaSource)
        // Playback starts only if play() obtains audio focus; otherwise the stream stays prepared
        // but paused.
        play()
    }

    /**
     * Handle [AudioManager] focus changes.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        // Pre-O focus handling keeps no flags and ignores ducking, so a duck request leaves volume
        // and playback unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    player?.playWhenReady = true
                    setNotificationStatus(R.string.vid_stream_audio_notification_playing)
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    player?.playWhenReady = false
                    setNotificationStatus(R.string.vid_stream_audio_notification_paused)
                }
                AudioManager.AUDIOFOCUS_LOSS -> {
                    player?.playWhenReady = false
                    setNotificationStatus(R.string.vid_stream_audio_notification_paused)
                }
            }
        } else {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    // After a permanent LOSS both flags are false, so a later GAIN does nothing;
                    // playback then needs an explicit play().
                    if (playbackDelayed || resumeOnFocusGain) {
                        synchronized(focusLock) {
                            playbackDelayed = false
                            resumeOnFocusGain = false
                        }
                        player?.playWhenReady = true
                        // Restores full volume in case a duck lowered it to 0.2.
                        player?.volume = 1f
                        setNotificationStatus(R.string.vid_stream_audio_notification_playing)
                    }
                }
                AudioManager.AUDIOFOCUS_LOSS -> {
                    synchronized(focusLock) {
                        resumeOnFocusGain = false
                        playbackDelayed = false
                    }
                    player?.playWhenReady = false
                    setNotificationStatus(R.string.vid_stream_audio_notification_paused)
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    synchronized(focusLock) {
                        resumeOnFocusGain = true
                        playbackDelayed = false
                    }
                    player?.playWhenReady = false
                    setNotificationStatus(R.string.vid_stream_audio_notification_paused)
                }
                // Ducking keeps playing at 20% volume; resumeOnFocusGain is set so the next GAIN
                // resets volume to 1.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    synchronized(focusLock) {
                        resumeOnFocusGain = true
                        playbackDelayed = false
                    }
                    player?.volume = 0.2f
                }
            }
        }
    }

    /**
     * Next stage in service lifecycle after [onCreate].
     *
     * @param intent [Intent] to start this service from
     */
    override fun onBind(intent: Intent?): IBinder {
        // Missing extras become empty strings; init stores them and starts the session fetch
        // asynchronously, so the binder is returned before any playback exists.
        presenter.init(intent?.getStringExtra("url") ?: "", intent?.getStringExtra("audio_id") ?: "")
        return binder
    }

    /**
     * First stage in service lifecycle.
     */
    override fun onCreate() {
        super.onCreate()
        // audioManager and focusRequest must be ready before play() or pause(), which both read
        // them.
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        buildFocusRequest()
        // Makes sure the thread has a looper before the presenter, and with it the
        // PhoneStateListener, is first created in the call below.
        if (Looper.myLooper() == null) {
            Looper.prepare()
        }
        // If the telephony listener is refused, the service keeps running but calls no longer
        // pause playback.
        try {
            (getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.listen(
                    presenter.getPhoneStateListener(),
                    PhoneStateListener.LISTEN_CALL_STATE
            )
        } catch (e: SecurityException) {
            Logger.e(e, "Failed setting up telephony manager listener")
        }
    }

    /**
     * This service has been shut down.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.info("Stopping live audio service")
        // Disposing the pending session and restart streams stops them from calling back into this
        // destroyed service.
        presenter.clear()
        (getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.listen(
                presenter.getPhoneStateListener(),
                PhoneStateListener.LISTEN_NONE
        )
        player?.stop()
        player?.release()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(focusRequest)
        } else {
            audioManager.abandonAudioFocus(this)
        }
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(101)
        stopForeground(true)
    }

    /**
     * Player is buffering.
     */
    override fun onPlayerStateBuffering() {
        setNotificationStatus(R.string.vid_stream_audio_notification_loading)
    }

    /**
     * Player has played all media.
     */
    override fun onPlayerStateEnded() {
        // Reaching the end of a live stream is handled like an error: the presenter retries after
        // a two-second delay.
        presenter.scheduleRestart()
    }

    /**
     * Player is ready to play.
     */
    override fun onPlayerStateReady() {
        setNotificationStatus(R.string.vid_stream_audio_notification_playing)
    }

    /**
     * Restart has been scheduled. We are informing the user via the notification.
     */
    override fun onRequestRestart() {
        setNotificationStatus(R.string.vid_stream_audio_notification_restarting)
    }

    /**
     * Restart has failed and so we will stop the service entirely.
     */
    override fun onRestartError(error: Throwable) {
        stopSelf()
    }

    /**
     * Restart has succeeded and so we will re-initialise the media player.
     */
    override fun onRestartSuccess(streamUrl: String) {
        // Reuses the stored stream URL with the existing session; no new session is fetched.
        initialiseMediaPlayer(streamUrl)
    }

    /**
     * Failed to get a session.
     * Display an error message.
     */
    override fun onSessionError(error: Throwable) {
        // A subscription failure gets its own message; any other error gets the generic one.
        val message =
                if (error is MainStreamContract.StreamInvalidSubscriptionException) {
                    R.string.vid_stream_audio_subscription_error
                } else {
                    R.string.vid_stream_audio_error
                }

        showToast(this, getString(message))
        stopSelf()
    }

    /**
     * Pause the live audio.
     */
    override fun pause() {
        // Abandoning focus here means no further focus callbacks arrive, so resuming (for example
        // after a call ends) goes through play() again.
        setNotificationStatus(R.string.vid_stream_audio_notification_paused)
        player?.playWhenReady = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(focusRequest)
        } else {
            audioManager.abandonAudioFocus(this)
        }
    }

    /**
     * Start playing the live audio.
     * Request an [AudioFocusRequest] or the audio commentary focus request.
     */
    override fun play() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val result = audioManager.requestAudioFocus(focusRequest)

            // Focus result and flags are updated together under the lock so the focus callback
            // never sees a half-updated state.
            synchronized(focusLock) {
                playbackNowAuthorized = when (result) {
                    AudioManager.AUDIOFOCUS_REQUEST_FAILED -> {
                        player?.playWhenReady = false
                        false
                    }
                    AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                        player?.playWhenReady = true
                        setNotificationStatus(R.string.vid_stream_audio_notification_playing)
                        true
                    }
                    // Stays paused until the system grants focus later; playbackDelayed lets
                    // onAudioFocusChange start playback on that GAIN.
                    AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> {
                        player?.playWhenReady = false
                        playbackDelayed = true
                        false
                    }
                    else -> false
                }
            }
        } else {
            // Pre-O request on the music stream; this service itself receives the focus callbacks.
            val result = audioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                setNotificationStatus(R.string.vid_stream_audio_notification_playing)
                player?.playWhenReady = true
            } else {
                player?.playWhenReady = false
            }
        }
    }

    /**
     * Set the audio playing status in the service notification.
     *
     * @param status Resource ID for the string status to show
     */
    @Suppress("DEPRECATION")
    @SuppressLint("ObsoleteSdkInt")
    override fun setNotificationStatus(status: Int) {
        val channelId =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On API 26+ a notification needs a channel, so the channel is ensured before
                    // every build.
                    createNotificationChannel()
                } else {
                    // In earlier versions, the channel ID is blank
                    ""
                }

        // A random request code gives each update its own PendingIntent instead of reusing a
        // previous one.
        val notificationId = Random().nextInt()

        // May be null if the package has no launch activity; the apply then does not run.
        val notificationIntent: Intent? = applicationContext.packageManager
                .getLaunchIntentForPackage(applicationContext.packageName)
                ?.apply {
                    // Clearing the package leaves the intent resolved by its component alone.
                    setPackage(null)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                }
        val pendingIntent = PendingIntent.getActivity(
                this,
                notificationId,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        )

        @Suppress("DEPRECATION")
        val notification =
                NotificationCompat.Builder(this, channelId)
                        .setContentTitle(applicationContext.getString(R.string.vid_stream_audio_notification_title))
                        .setContentText(applicationContext.getString(status))
                        .setContentIntent(pendingIntent)
                        .setOngoing(false)
                        .setOnlyAlertOnce(true)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_vid_audio_service_small_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_vid_audio_service_large_icon))
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .build()

        // Reusing id 101 replaces the previous status notification; the first call also moves the
        // service into the foreground.
        startForeground(101, notification)
    }
}
