package com.cysanix.video.youtube.v2

import com.cysanix.video.youtube.v2.models.BelralinResponse
import com.cysanix.video.youtube.v2.models.BelralinYouTubeVideo
import io.reactivex.Single

/**
 * The club's YouTube videos, as listed by the Belralin service for clientId.
 */
internal class YouTubeRepository(val clientId: String, private val service: YouTubeService) {
    fun getVideos(): Single<BelralinResponse<List<BelralinYouTubeVideo>>> = service.getVideos(clientId)
}
