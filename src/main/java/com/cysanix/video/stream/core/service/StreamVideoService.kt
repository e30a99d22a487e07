/*
 * Retrofit interface that looks up a club's live coverage and pages through its videos, both keyed
 * by the optaId path segment.
 */
package com.cysanix.video.stream.core.service

import com.cysanix.video.stream.core.models.StreamLiveCoverageResponse
import com.cysanix.video.stream.core.models.StreamVideosResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface StreamVideoService {

    /**
     * The type filter is fixed inside the path string, and Retrofit appends the location query
     * after it.
     */
    @GET("v1/club/{optaId}/islive?type=video,audio")
    fun getLiveCoverageDetails(@Path("optaId") optaId: String, @Query("location") country: String): Single<StreamLiveCoverageResponse>

    /**
     * Offset, page and limit are always sent, while free is omitted unless given, because Retrofit
     * skips null query values.
     */
    @GET("v1/club/{optaId}/videos")
    fun getVideos(@Path("optaId") optaId: String, @Query("offset") offset: Int, @Query("page") page: Int, @Query("limit") limit: Int, @Query("free") free: Boolean? = null): Single<StreamVideosResponse>
}
