/*
 * Retrofit interface that fetches a paged feed or runs a search. Both calls are addressed by API
 * user and key path segments and return the same feed response type as a Single.
 */
package com.cysanix.video.stream.core.service

import com.cysanix.video.stream.core.models.CloudMatrixFeedResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CloudMatrixService {

    /**
     * Of the path values, only apiKey is percent-encoded by Retrofit; apiUser, apiTarget and
     * feedId are inserted as given, so callers must pass them already encoded. A null page size or
     * index drops that query parameter.
     */
    @GET("api/v1/{apiUser}/{apiKey}/{apiTarget}/en/feed/{feedId}")
    fun getFeed(
        @Path("apiUser", encoded = true) apiUser: String,
        @Path("apiKey") apiKey: String,
        @Path("apiTarget", encoded = true) apiTarget: String,
        @Path("feedId", encoded = true) feedId: String,
        @Query("pageSize") limit: Int?,
        @Query("pageIndex") page: Int?
    ): Single<CloudMatrixFeedResponse>

    /**
     * The query is sent exactly as passed, so the caller must escape spaces and reserved
     * characters. A null query leaves the parameter out.
     */
    @GET("api/v1/{apiUser}/{apiKey}/en/search")
    fun searchFeed(
        @Path("apiUser") apiUser: String,
        @Path("apiKey") apiKey: String,
        @Query(value = "query", encoded = true) query: String?
    ): Single<CloudMatrixFeedResponse>
}
