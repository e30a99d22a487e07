/*
 * Retrofit endpoints for polls, each returning an RxJava Single whose payload sits under
 * PollsResponse.data. Two GET calls read polls: a list filtered by client, tag and linked id, or a
 * single poll by id. The answer endpoints are under v1 and take an Authorization header, one to
 * fetch the user's answers and one to post a choice.
 */
package com.cysanix.fs.polls.data.network

import com.cysanix.fs.polls.data.network.model.PollAnswerBody
import com.cysanix.fs.polls.data.network.model.PollAnswerNetworkModel
import com.cysanix.fs.polls.data.network.model.PollNetworkModel
import com.cysanix.fs.polls.data.network.model.PollsResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PollsService {
    /**
     * Each filter takes one string: the tag goes to "tags" and the title parameter goes to
     * "linkedIds".
     */
    @GET("v2/polls")
    fun getPolls(
            @Query("clientId") clientId: String,
            @Query("tags") tag: String,
            @Query("linkedIds") title: String
    ): Single<PollsResponse<List<PollNetworkModel>>>

    @GET("v2/polls/{id}")
    fun getPoll(
            @Path("id") id: String,
            @Query("clientId") clientId: String
    ): Single<PollsResponse<PollNetworkModel>>

    @GET("v1/answers")
    fun getPollAnswers(
            @Header("Authorization") authToken: String,
            @Query("clientId") clientId: String
    ): Single<PollsResponse<List<PollAnswerNetworkModel>>>

    @POST("v1/polls/{pollId}/answer")
    fun postAnswer(
            @Header("Authorization") token: String,
            @Path("pollId") pollId: String,
            @Body body: PollAnswerBody
    ): Single<PollsResponse<PollAnswerNetworkModel>>
}
