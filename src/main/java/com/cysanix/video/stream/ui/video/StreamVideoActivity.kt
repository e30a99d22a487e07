/*
 * Plays one stream full screen with ExoPlayer and reports its outcome to the calling screen.
 * onCreate reads the intent extras into a repository and a StreamVideoViewModel, then observes
 * that view model's LiveData. When the view model emits a player wrapper, the activity builds
 * either a DRM DASH player or a plain HLS player, attaches it to the layout's player view and
 * starts playback. Errors end the activity with a result code or a toast. The lifecycle callbacks
 * keep copying videoTrackingModel with timestamps and positions, save and restore the playback
 * position, and release the player in onStop.
 */
package com.cysanix.video.stream.ui.video

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.belralin.icutils.utils.showToast
import com.belralin.icutils.utils.toFormattedString
import com.cysanix.tracker.core.Tracker
import com.cysanix.video.stream.R
import com.cysanix.video.stream.core.ICStreamVideo
import com.cysanix.video.stream.core.data.main.MainStreamContract
import com.cysanix.video.stream.core.data.video.StreamVideoRepository
import com.cysanix.video.stream.core.models.StreamVideoPlayerWrapper

import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers
import logging.Logger
import math.RoundingUtils

import java.util.Calendar

class StreamVideoActivity : AppCompatActivity() {
    /**
     * The result codes are passed to setResult in observeError just before finish, so the
     * launching screen can tell a missing entitlement (401) from an invalid subscription (400).
     */
    companion object {
        const val STREAM_ACTIVITY_REQUEST_CODE = 0
        const val RESULT_CODE_NO_ENTITLEMENTS = 401
        const val RESULT_CODE_INVALID_SUBSCRIPTION = 400
        const val EXTRA_STREAM_ID = "stream_id"
        const val EXTRA_STREAM_URL = "stream_url"
        const val EXTRA_DRM_URL = "drm_url"
        const val EXTRA_VIDEO_TITLE = "video_title"
        const val EXTRA_VIDEO_ID = "video_id"
        const val EXTRA_LIVE_VIDEO = "live_video"
        const val EXTRA_IS_VIDEO_FREE = "video_free"

        /**
         * Bundle key for the playback position in milliseconds, written in onSaveInstanceState and
         * read back in onRestoreInstanceState.
         */
        const val ELAPSED = "elapsed"
    }

    /**
     * Assigned in createViewModel, so every observer and lifecycle callback that reads it depends
     * on onCreate calling createViewModel first.
     */
    private lateinit var viewModel: StreamVideoViewModel

    /**
     * Turns the intent extras into a StreamVideoRepository. A missing stream id becomes an empty
     * string, and a missing DRM URL stays null.
     */
    private fun createViewModel() {
        val ioScheduler = Schedulers.io()
        val uiScheduler = AndroidSchedulers.mainThread()

        val streamId = intent.getStringExtra(EXTRA_STREAM_ID) ?: ""
        // With no explicit URL extra, the URL is built from a string resource format, whose
        // placeholders are filled in order with the partner id twice and then the stream id.
        val streamUrl = intent.getStringExtra(EXTRA_STREAM_URL) ?: getString(
            R.string.vid_stream_activity_stream_url,
            ICStreamVideo.streamPartnerId,
            ICStreamVideo.streamPartnerId,
            intent.getStringExtra(EXTRA_STREAM_ID) ?: ""
        )

        val liveVideo = intent.getBooleanExtra(EXTRA_LIVE_VIDEO, false)

        val isFreeVideo = intent.getBooleanExtra(EXTRA_IS_VIDEO_FREE, false)

        val drmUrl = intent.getStringExtra(EXTRA_DRM_URL)
        val repository = StreamVideoRepository(streamId, streamUrl, liveVideo, isFreeVideo, drmUrl)
        val trackingBroadcaster = Tracker.broadcaster
        // ViewModelProviders returns the existing instance after a configuration change, so the
        // factory and repository built here only take effect the first time.
        viewModel = ViewModelProviders.of(
                this,
                StreamVideoViewModelFactory(
                        ioScheduler,
                        uiScheduler,
                        repository,
                        trackingBroadcaster
                )
        )[StreamVideoViewModel::class.java]
    }

    /**
     * Builds a player for DASH content protected by DRM. The view model supplies the session
     * manager, which goes into the renderers factory, and track selection adapts to the measured
     * bandwidth. The player is prepared before it is returned, but playback still waits for
     * setPlayWhenReady.
     */
    private fun getDrmPlayer(dataSourceFactory: DefaultHttpDataSourceFactory, url: String): SimpleExoPlayer {
        val drmSessionManager = viewModel.getDrmSessionManager(dataSourceFactory)
        val bandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)
        val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
        val renderersFactory = DefaultRenderersFactory(this, drmSessionManager)
        val videoSource = DashMediaSource(
                Uri.parse(url),
                dataSourceFactory,
                DefaultDashChunkSource.Factory(dataSourceFactory),
                null,
                null
        )
        val exoPlayer = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector)
        exoPlayer.prepare(videoSource)
        return exoPlayer
    }

    /**
     * Builds a player for unprotected HLS content with default track selection. Like the DRM
     * variant, it is prepared but not started.
     */
    private fun getNormalPlayer(dataSourceFactory: DefaultHttpDataSourceFactory, url: String): SimpleExoPlayer {
        val trackSelector = DefaultTrackSelector()
        val videoSource =
            HlsMediaSource(Uri.parse(url), dataSourceFactory, null, null)
        val exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector)
        exoPlayer.prepare(videoSource)
        return exoPlayer
    }

    /**
     * Controls stay hidden until onPlayerStateChanged reaches STATE_READY and turns them on. The
     * flags put the view in sticky immersive mode, with the status and navigation bars hidden.
     */
    private fun initVideoPlayer() {
        val videoPlayer: SimpleExoPlayerView = findViewById(R.id.video_player)
        videoPlayer.useController = false
        videoPlayer.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /**
     * Completion means the current position has reached the duration. Without a player, the
     * defaults give 0 >= 1, which is false. When ExoPlayer does not know the duration, it reports
     * C.TIME_UNSET, a large negative value, so the check is true.
     */
    private fun isVideoCompleted(): Boolean {
        val position: Long =
            findViewById<SimpleExoPlayerView>(R.id.video_player).player?.currentPosition ?: 0
        val duration: Long =
            findViewById<SimpleExoPlayerView>(R.id.video_player).player?.duration ?: 1
        return position >= duration
    }

    /**
     * Every error is logged and then closes the activity. StreamNoEntitlementException yields
     * result 401, StreamInvalidSubscriptionException yields 400, and any other error (including a
     * player error posted from the listener) shows a generic toast and leaves the result unset.
     */
    private fun observeError() {
        viewModel.error.observe(
                this,
                object : Observer<Throwable?> {
                    override fun onChanged(it: Throwable?) {
                        Logger.log(it)
                        if (it is MainStreamContract.StreamNoEntitlementException) {
                            setResult(RESULT_CODE_NO_ENTITLEMENTS)
                        } else if (it is MainStreamContract.StreamInvalidSubscriptionException) {
                            setResult(RESULT_CODE_INVALID_SUBSCRIPTION)
                        } else {
                            this@StreamVideoActivity.showToast(
                                    getString(R.string.vid_stream_generic_error_message)
                            )
                        }
                        finish()
                    }
                }
        )
    }

    /**
     * A null wrapper is ignored. Inside with(viewModel), the two-argument prepareMedia call
     * resolves to this activity's method, because the view model's prepareMedia is a LiveData
     * property. onVideoStarted is the view model's.
     */
    private fun observeSession() =
            with(viewModel) {
                prepareMedia.observe(
                        this@StreamVideoActivity,
                        object : Observer<StreamVideoPlayerWrapper?> {
                            override fun onChanged(wrapper: StreamVideoPlayerWrapper?) {
                                wrapper?.let {
                                    prepareMedia(
                                            it.drmVideo,
                                            it.streamUrl
                                    )
                                    onVideoStarted()
                                }
                            }
                        }
                )
            }

    /**
     * The username label is shown only for true; false or null hide it.
     */
    private fun observeShowUsername() = with(viewModel) {
        showUsername.observe(this@StreamVideoActivity, object : Observer<Boolean?> {
            override fun onChanged(t: Boolean?) {
                findViewById<TextView>(R.id.vid__stream_username)?.visibility = when (t) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
            }
        })
    }

    /**
     * The logic here is inverted: the blacklist overlay is hidden only when showVideo is true, and
     * false or null keep it covering the player.
     */
    private fun observeShowVideo() = with(viewModel) {
        showVideo.observe(this@StreamVideoActivity, object : Observer<Boolean?> {
            override fun onChanged(t: Boolean?) {
                findViewById<RelativeLayout>(R.id.vid__stream_blacklist_layout)?.visibility = when (t) {
                    true -> View.GONE
                    else -> View.VISIBLE
                }
            }
        })
    }

    /**
     * Both player types share one HTTP data source factory with the app's user agent, a 60000 ms
     * connect timeout, a 30000 ms read timeout and cross-protocol redirects allowed. The listener
     * is added and playWhenReady set before the player is attached to the view.
     */
    private fun prepareMedia(drmVideo: Boolean, streamUrl: String) {
        val dataSourceFactory =
            DefaultHttpDataSourceFactory(Util.getUserAgent(this, packageName), null, 60000, 30000, true)
        val player: SimpleExoPlayer? =
            when (drmVideo) {
                true -> getDrmPlayer(dataSourceFactory, streamUrl)
                false -> getNormalPlayer(dataSourceFactory, streamUrl)
            }
        player?.apply {
            addListener(
                    object : ExoPlayer.EventListener {
                        override fun onLoadingChanged(isLoading: Boolean) {}

                        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {}

                        // STATE_READY with playWhenReady false means the stream is loaded but
                        // paused, for example after onPause. In that case the pause time and the
                        // position are recorded. For example, 83500 ms becomes 83.5F seconds,
                        // which is passed to RoundingUtils.round.
                        override fun onPlayerStateChanged(
                            playWhenReady: Boolean,
                            state: Int
                        ) {
                            when (state) {
                                ExoPlayer.STATE_READY -> {
                                    findViewById<SimpleExoPlayerView>(R.id.video_player).useController = true
                                    if (!playWhenReady) {
                                        viewModel.videoTrackingModel = viewModel.videoTrackingModel.copy(
                                                endTimestamp = Calendar.getInstance().time.toFormattedString("yyyy-MM-dd'T'HH:mm:ss.000'Z'"),
                                                contentEndTime = RoundingUtils.round(
                                                        (findViewById<SimpleExoPlayerView>(R.id.video_player).player?.currentPosition
                                                                ?: 0L) / 1000F
                                                )
                                        )
                                    }
                                }

                                // The view model is told about completion first, and then the end
                                // timestamp and final position are recorded. Both steps are
                                // guarded by the same isVideoCompleted check.
                                ExoPlayer.STATE_ENDED -> {
                                    if (isVideoCompleted()) {
                                        viewModel.onVideoCompleted()
                                    }
                                    if (isVideoCompleted()) {
                                        viewModel.videoTrackingModel = viewModel.videoTrackingModel.copy(
                                                endTimestamp = Calendar.getInstance().time.toFormattedString("yyyy-MM-dd'T'HH:mm:ss.000'Z'"),
                                                contentEndTime = RoundingUtils.round(
                                                        (findViewById<SimpleExoPlayerView>(R.id.video_player).player?.currentPosition
                                                                ?: 0L) / 1000F
                                                )
                                        )
                                    }
                                }
                            }
                        }

                        override fun onTracksChanged(
                            trackGroups: TrackGroupArray?,
                            trackSelections: TrackSelectionArray?
                        ) {
                        }

                        override fun onTimelineChanged(
                            timeline: Timeline?,
                            manifest: Any?
                        ) {
                        }

                        // postValue hands the error to the LiveData observed in observeError,
                        // which then finishes the activity.
                        override fun onPlayerError(error: ExoPlaybackException?) {
                            viewModel.error.postValue(error)
                        }

                        override fun onPositionDiscontinuity() {
                            // unused
                        }
                    }
            )
            this.setPlayWhenReady(true)
        }
        findViewById<SimpleExoPlayerView>(R.id.video_player).player = player
    }

    /**
     * The order matters: the view model must exist before the observers and the tracking update.
     * Missing id or title extras are recorded as empty strings.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vid__video_activity)
        createViewModel()
        observeError()
        observeSession()
        observeShowVideo()
        observeShowUsername()
        initVideoPlayer()
        viewModel.videoTrackingModel =
            viewModel.videoTrackingModel.copy(
                contentId = intent.getStringExtra(EXTRA_VIDEO_ID) ?: "",
                contentName = intent.getStringExtra(EXTRA_VIDEO_TITLE) ?: ""
            )
    }

    /**
     * Pausing through playWhenReady lets the listener's STATE_READY branch record the pause
     * position. The player itself is kept.
     */
    override fun onPause() {
        super.onPause()
        findViewById<SimpleExoPlayerView>(R.id.video_player).player?.setPlayWhenReady(false)
    }

    /**
     * This runs after onStart and before onResume, so the restored position is in place for the
     * seek in onResume. A missing key reads as 0.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        viewModel.elapsed = savedInstanceState?.getLong(ELAPSED)
    }

    /**
     * Each resume seeks to the last saved position, if one exists, and starts a new tracking
     * interval by stamping startTimestamp.
     */
    override fun onResume() {
        super.onResume()
        viewModel.resume()
        viewModel.elapsed?.let {
            findViewById<SimpleExoPlayerView>(R.id.video_player).player?.seekTo(
                    it
            )
        }
        viewModel.videoTrackingModel = viewModel.videoTrackingModel.copy(
            startTimestamp = Calendar.getInstance().time.toFormattedString("yyyy-MM-dd'T'HH:mm:ss.000'Z'")
        )
    }

    /**
     * The same position goes into the bundle, for process recreation, and into the view model,
     * which survives rotation. Without a player, 0 is stored.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putLong(
                ELAPSED,
                findViewById<SimpleExoPlayerView>(R.id.video_player).player?.currentPosition
                        ?: 0
        )
        viewModel.elapsed = findViewById<SimpleExoPlayerView>(R.id.video_player).player?.currentPosition
                ?: 0
        super.onSaveInstanceState(outState)
    }

    /**
     * Final duration and position are converted from milliseconds to seconds before the player is
     * released, because they can no longer be read afterwards. With no player, the content length
     * is 0. onVideoStopped runs last, after the tracking model is complete.
     */
    override fun onStop() {
        super.onStop()
        viewModel.videoTrackingModel = viewModel.videoTrackingModel.copy(
            contentLength = if (findViewById<SimpleExoPlayerView>(R.id.video_player)?.player != null) RoundingUtils.round(
                findViewById<SimpleExoPlayerView>(R.id.video_player).player.duration.toFloat() / 1000
            ) else 0,
            contentEndTime = RoundingUtils.round(
                (findViewById<SimpleExoPlayerView>(R.id.video_player).player?.currentPosition
                    ?: 0).toFloat() / 1000
            )
        )
        findViewById<SimpleExoPlayerView>(R.id.video_player)?.player?.release()
        viewModel.onVideoStopped()
    }
}
