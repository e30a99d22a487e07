package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgePollType
import com.cysanix.network2.core.models.NetworkResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Polls: lists by type and filters, one poll, and a vote. The Authorization header names the
 * voter, so a poll read with it marks the option that user chose.
 */
interface BridgePollService {

    @GET("polls")
    fun getPolls(
        @Header("Authorization") authToken: String?,
        @Query("clientId") clientId: String,
        @Query("culture") culture: String?,
        @Query("filters") filters: String?,
        @Query("type") pollType: BridgePollType?
    ): Single<NetworkResponse<List<BridgeApiPoll>>>

    @GET("polls/{pollId}")
    fun getPoll(
        @Header("Authorization") authToken: String?,
        @Path("pollId") pollId: String
    ): Single<NetworkResponse<BridgeApiPoll>>

    @POST("polls/{pollId}/votes")
    fun voteOnPoll(
        @Header("Authorization") authToken: String,
        @Path("pollId") pollId: String,
        @Body answer: BridgeApiPollAnswer
    ): Single<NetworkResponse<Any>>
}
