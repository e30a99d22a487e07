/*
 * Opens videos in the YouTube standalone player from an activity, first posting a click event to
 * the tracking broadcaster. Both public entry points share one routine that differs only in the
 * autoplay flag. When the YouTube API service is unavailable, a toast is shown instead of the
 * player.
 */
package com.cysanix.video.youtube.v2.core

import android.app.Activity
import com.google.android.youtube.player.YouTubeApiServiceUtil
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeStandalonePlayer
import com.belralin.icutils.utils.showToast
import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.tracker.core.models.BroadcastEvent
import com.cysanix.video.core.VideoInteractor
import com.cysanix.video.core.models.Video
import com.cysanix.video.youtube.v2.ICYouTube
import com.cysanix.video.youtube.v2.R

internal class YouTubeVideoInteractor(
    private val trackingBroadcaster: TrackingBroadcaster,
    private val activity: Activity
) : VideoInteractor<Video> {

    // Start playing the video as soon as it's clicked
    override fun playVideo(video: Video) {
        playVideo(video, true)
    }

    // Open the video without auto-playing when viewing its details
    override fun showVideoDetails(video: Video) {
        playVideo(video, false)
    }

    private fun playVideo(video: Video, autoplay: Boolean) {
        // Tracking is posted before the availability check, so a click is counted even when the
        // video cannot play.
        trackingBroadcaster.post(BroadcastEvent("Video", "Clicked", video.id, video.title, 0.0))

        val result = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(activity)

        // YouTube API is initialised and available
        if (result == YouTubeInitializationResult.SUCCESS) {
            // The arguments after the id set the start time to 0 ms, pass the autoplay flag and
            // turn lightbox mode off, so the player opens full screen.
            val intent = YouTubeStandalonePlayer.createVideoIntent(
                activity,
                ICYouTube.googleApiKey, video.id, 0, autoplay, false
            )
            activity.startActivity(intent)
        }

        // An error occurred or the API is not available
        else {
            val error = activity.getString(R.string.vid_yt2_could_not_play)
            activity.showToast(error)
        }
    }
}
