/*
 * Retrofit interface that issues a single GET to v1/stats with four query parameters and emits the
 * parsed response once.
 */
package com.cysanix.video.stream.core.service

import com.cysanix.video.stream.core.models.StreamDrmResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface StreamDrmService {

    /**
     * All four parameters are non-null strings, so each one is always present in the query.
     */
    @GET("v1/stats")
    fun getBlacklisted(
        @Query("userAgent") userAgent: String,
        @Query("player") player: String,
        @Query("heatmap") heatmap: String,
        @Query("currentTime") currentTime: String
    ): Single<StreamDrmResponse>
}
