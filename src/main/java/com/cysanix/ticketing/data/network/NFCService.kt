/*
 * Suspend Retrofit calls that fetch an NFC pass for a membership or for a ticket. The id fills the
 * path segment, and platform=ANDROID is fixed in each URL. Both calls return the same ApiNFCPass
 * wrapped in BelralinResponseBody.
 */
package com.cysanix.ticketing.data.network

import com.cysanix.ticketing.data.model.ApiNFCPass
import com.cysanix.ticketing.data.model.BelralinResponseBody
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface NFCService {
    @GET("memberships/{membershipId}/passes?platform=ANDROID")
    suspend fun getMembershipNFCPassUrl(
        @Header("Authorization") token: String,
        @Path("membershipId") id: String
    ): BelralinResponseBody<ApiNFCPass>

    @GET("tickets/{ticketId}/passes?platform=ANDROID")
    suspend fun getTicketNFCPassUrl(
        @Header("Authorization") token: String,
        @Path("ticketId") id: String
    ): BelralinResponseBody<ApiNFCPass>
}
