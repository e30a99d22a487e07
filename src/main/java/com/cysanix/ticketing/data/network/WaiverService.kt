package com.cysanix.ticketing.data.network

import com.cysanix.ticketing.data.model.ApiWaiver
import com.cysanix.ticketing.data.model.ApiWaiverQuestion
import com.cysanix.ticketing.data.model.BelralinResponseBody
import retrofit2.http.Body as a_2
import retrofit2.http.GET as f_2
import retrofit2.http.Header as i_2
import retrofit2.http.PUT as p_2
import retrofit2.http.Path as s_2

interface WaiverService {

    @f_2("waiver-questions")
    suspend fun getQuestions(@i_2("Authorization") token: String): BelralinResponseBody<List<ApiWaiverQuestion>>

    /**
     * getWaiver and updateWaiver share this path, keyed by the ticket id.
     */
    @f_2("tickets/{id}/waivers")
    suspend fun getWaiver(
        @i_2("Authorization") token: String,
        @s_2("id") ticketId: String
    ): BelralinResponseBody<ApiWaiver>

    /**
     * Declares no return type, so a successful call gives the caller nothing to read back.
     */
    @p_2("tickets/{id}/waivers")
    suspend fun updateWaiver(
        @i_2("Authorization") token: String,
        @s_2("id") ticketId: String,
        @a_2 waiver: ApiWaiver
    )
}
