/*
 * Retrofit endpoint for the Belralin video listing.
 */
package com.cysanix.video.youtube.v2

import com.cysanix.video.youtube.v2.models.BelralinResponse
import com.cysanix.video.youtube.v2.models.BelralinYouTubeVideo
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

internal interface YouTubeService {
    /**
     * The relative path is resolved against the Retrofit base URL, with clientId filled into the
     * path segment.
     */
    @GET("v1/clients/{clientId}/youtube/videos")
    fun getVideos(@Path("clientId") clientId: String): Single<BelralinResponse<List<BelralinYouTubeVideo>>>
}
