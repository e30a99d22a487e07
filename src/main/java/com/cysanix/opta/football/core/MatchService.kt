/*
 * Declares Retrofit endpoints for matches and match commentary. Each returns an RxJava Single that
 * emits one decoded response or an error.
 */
package com.cysanix.opta.football.core

import com.cysanix.opta.football.core.models.CommentaryResponse
import com.cysanix.opta.football.core.models.MatchResponse
import com.cysanix.opta.football.core.models.MatchesResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MatchService {
    @GET("v1/matches/current")
    fun current(@Query("teamId") teamId: String?,
                @Query("status") status: List<String>?,
                @Query("images") hasImages: Boolean): Single<MatchResponse>

    /**
     * Retrofit leaves null query arguments out of the URL. A status list becomes one parameter per
     * element, so ["x","y"] gives status=x&status=y.
     */
    @GET("v1/matches")
    fun matches(@Query("teamId") teamId: String? = null,
                @Query("status") status: List<String>?,
                @Query("compId") compID: String? = null,
                @Query("sort") sort: String? = null,
                @Query("size") size: Int? = null,
                @Query("page") page: Int? = null,
                @Query("images") hasImages: Boolean): Single<MatchesResponse>

    @GET("v1/matches/{matchId}")
    fun match(@Path("matchId") matchId: String): Single<MatchResponse>

    /**
     * Unlike match, this v2 path is decoded into MatchesResponse, so the result wraps a list
     * rather than a single Match.
     */
    @GET("v2/matches/{matchId}")
    fun getMatchesV2(
            @Path("matchId") matchId: String?
    ): Single<MatchesResponse>

    /**
     * Uses the same path as matches but takes several competition ids, a season and a from/to
     * window.
     */
    @GET("v1/matches")
    fun getMatches(
            @Query("teamId") teamId: String? = null,
            @Query("status") status: List<String>?,
            @Query("compId") compId: List<String>? = null,
            @Query("season") season: Int? = null,
            @Query("sort") sort: String? = null,
            @Query("size") size: Int? = null,
            @Query("page") page: Int? = null,
            @Query("from") from: String? = null,
            @Query("to") to: String? = null,
            @Query("images") hasImages: Boolean
    ): Single<MatchesResponse>

    /**
     * Uses the same endpoint narrowed to competitions and a time window. Callers must pass from
     * and to, but a null value still drops that parameter.
     */
    @GET("v1/matches")
    fun getLiveScores(
            @Query("compId") compId: List<String>? = null,
            @Query("from") from: String?,
            @Query("to") to: String?,
            @Query("images") hasImages: Boolean
    ): Single<MatchesResponse>

    /**
     * Decoded into CommentaryResponse, whose data holds the commentary entries.
     */
    @GET("v1/matches/{matchId}/commentary")
    fun commentary(@Path("matchId") matchId: String): Single<CommentaryResponse>
}
