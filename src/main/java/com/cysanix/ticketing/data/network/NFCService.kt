package com.cysanix.ticketing.data.network

import com.cysanix.ticketing.data.model.ApiNFCPass
import com.cysanix.ticketing.data.model.BelralinResponseBody
import retrofit2.http.GET as f_2
import retrofit2.http.Header as i_2
import retrofit2.http.Path as s_2

interface NFCService {
    /**
     * The platform is fixed to ANDROID in the path, so callers cannot ask for another platform's
     * pass.
     */
    @f_2("memberships/{membershipId}/passes?platform=ANDROID")
    suspend fun getMembershipNFCPassUrl(
        @i_2("Authorization") token: String,
        @s_2("membershipId") id: String
    ): BelralinResponseBody<ApiNFCPass>

    /**
     * Same fixed ANDROID platform as the membership call; id fills the ticketId placeholder.
     */
    @f_2("tickets/{ticketId}/passes?platform=ANDROID")
    suspend fun getTicketNFCPassUrl(
        @i_2("Authorization") token: String,
        @s_2("ticketId") id: String
    ): BelralinResponseBody<ApiNFCPass>
}
