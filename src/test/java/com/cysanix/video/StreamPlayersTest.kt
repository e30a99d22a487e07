/*
 * Launches StreamVideoActivity for a free entry and checks the player it sets up. video builds the
 * launch intent from an entry id and a free flag. The activity is driven through its lifecycle,
 * and the main looper is idled so queued work completes. The ExoPlayer view is then read for its
 * media source, its autoplay flag and its controls.
 */
package com.cysanix.video

import android.app.Application
import android.app.Notification
import android.content.Intent
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.cysanix.video.stream.R
import com.cysanix.video.stream.ui.service.StreamAudioService
import com.cysanix.video.stream.ui.video.StreamVideoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Jobs 69 and 70: the video player screen and the live audio service, each fed by a stream session. */
@RunWith(RobolectricTestRunner::class)
class StreamPlayersTest {

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = StreamFixture.setUp()
    }

    @After
    fun tearDown() = StreamFixture.tearDown()

    private fun video(entryId: String, free: Boolean) = Intent(app, StreamVideoActivity::class.java)
        .putExtra(StreamVideoActivity.EXTRA_STREAM_ID, entryId)
        .putExtra(StreamVideoActivity.EXTRA_IS_VIDEO_FREE, free)

    @Test
    fun videoPlayerIsPreparedWithTheStreamUrlAndItsSession() {
        val activity = Robolectric.buildActivity(StreamVideoActivity::class.java, video("0_vod_free01", true)).setup().get()
        // Runs tasks still queued on the main looper, so the player is prepared before it is read.
        ShadowLooper.idleMainLooper()

        val view = activity.findViewById<SimpleExoPlayerView>(R.id.video_player)
        val url = (view.player.mediaSource as HlsMediaSource).uri.toString()
        // The URL must be the formatted stream URL for 2000, 2000 and the entry id, followed by a
        // ks query taken from the session. The first argument prints the URL if the check fails.
        assertTrue(url, url.startsWith(app.getString(R.string.vid_stream_activity_stream_url, "2000", "2000", "0_vod_free01") + "?ks=ks_"))
        // playWhenReady set means playback starts without a tap.
        assertTrue(view.player.playWhenReady)
        assertTrue(view.useController)
    }

}
