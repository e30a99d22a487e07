/*
 * Checks how YouTubeVideoInteractor opens a video depending on whether the YouTube app is
 * installed. The first test installs the app's package in Robolectric's package manager,
 * initialises ICYouTube with a key, then reads the started intent. The second test leaves the app
 * out and expects a toast rather than any started activity.
 */
package com.cysanix.video

import android.content.pm.PackageInfo
import androidx.appcompat.app.AppCompatActivity
import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.video.core.models.Video
import com.cysanix.video.youtube.v2.ICYouTube
import com.cysanix.video.youtube.v2.core.YouTubeVideoInteractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A YouTube video opens in the YouTube app's player, or a message says it can't. */
@RunWith(RobolectricTestRunner::class)
class YouTubeVideoInteractorTest {

    /**
     * Built once per test instance, so each test has its own activity and its own queue of started
     * activities.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun playsInTheYouTubeAppWithAutoplay() {
        // Registers the YouTube package so the interactor finds the app.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.youtube" })
        ICYouTube.init("key-1")

        YouTubeVideoInteractor(TrackingBroadcaster(), activity).playVideo(Video("abc123", "", thumbnailUrl = ""))

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("com.google.android.youtube", intent.`package`)
        // The intent carries the video id, the key given to init, and autoplay switched on.
        assertEquals("abc123", intent.getStringExtra("video_id"))
        assertEquals("key-1", intent.getStringExtra("developer_key"))
        assertEquals(true, intent.getBooleanExtra("autoplay", false))
    }

    @Test
    fun withoutTheYouTubeAppShowsAMessage() {
        // With no YouTube package installed, showVideoDetails starts nothing and shows the
        // could-not-play toast.
        YouTubeVideoInteractor(TrackingBroadcaster(), activity).showVideoDetails(Video("abc123", ""))

        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(activity.getString(com.cysanix.video.youtube.v2.R.string.vid_yt2_could_not_play), ShadowToast.getTextOfLatestToast())
    }
}
