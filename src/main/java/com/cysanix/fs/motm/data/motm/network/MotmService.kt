/*
 * Retrofit declarations for the poll endpoints, each returning an RxJava Single that wraps a
 * MotmResponse envelope. Listing polls needs only query parameters. Reading answers and posting a
 * vote also carry the token in the Authorization header.
 */
package com.cysanix.fs.motm.data.motm.network

import com.cysanix.fs.motm.data.motm.network.model.MotmAnswerNetworkModel
import com.cysanix.fs.motm.data.motm.network.model.MotmPollNetworkModel
import com.cysanix.fs.motm.data.motm.network.model.MotmResponse
import com.cysanix.fs.motm.data.motm.network.model.VoteRequestBody
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MotmService {

    @GET("v1/polls")
    fun getMotmPolls(
        @Query("clientId") clientId: String,
        @Query("sourceId") sourceId: String
    ): Single<MotmResponse<List<MotmPollNetworkModel>>>

    /**
     * Returns a list, of which MotmRepository uses at most the first entry.
     */
    @GET("v1/answers")
    fun getMotmAnswer(
        @Header("Authorization") token: String,
        @Query("sourceId") sourceId: String,
        @Query("clientId") clientId: String
    ): Single<MotmResponse<List<MotmAnswerNetworkModel>>>

    /**
     * pollId fills the URL path segment, and the chosen option id travels in the request body.
     */
    @POST("v1/polls/{pollId}/answer")
    fun submitMotmVote(
        @Header("Authorization") token: String,
        @Path("pollId") pollId: String,
        @Body body: VoteRequestBody
    ): Single<MotmResponse<MotmAnswerNetworkModel>>
}
