/*
 * Suspend Retrofit calls for waivers. They fetch the waiver questions, then read or replace one
 * ticket's waiver at tickets/{id}/waivers, using GET and PUT on the same path.
 */
package com.cysanix.ticketing.data.network

import com.cysanix.ticketing.data.model.ApiWaiver
import com.cysanix.ticketing.data.model.ApiWaiverQuestion
import com.cysanix.ticketing.data.model.BelralinResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path

interface WaiverService {

    @GET("waiver-questions")
    suspend fun getQuestions(@Header("Authorization") token: String): BelralinResponseBody<List<ApiWaiverQuestion>>

    @GET("tickets/{id}/waivers")
    suspend fun getWaiver(
        @Header("Authorization") token: String,
        @Path("id") ticketId: String
    ): BelralinResponseBody<ApiWaiver>

    /**
     * No return type is declared, so the caller receives no response data from the update.
     */
    @PUT("tickets/{id}/waivers")
    suspend fun updateWaiver(
        @Header("Authorization") token: String,
        @Path("id") ticketId: String,
        @Body waiver: ApiWaiver
    )
}
