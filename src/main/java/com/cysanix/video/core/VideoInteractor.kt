package com.cysanix.video.core

/**
 * What happens when a video of a list is tapped: play it, or show its details.
 */
interface VideoInteractor<T> {
    fun playVideo(video: T)
    fun showVideoDetails(video: T)
}
