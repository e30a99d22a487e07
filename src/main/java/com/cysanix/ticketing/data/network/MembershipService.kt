package com.cysanix.ticketing.data.network

import com.cysanix.ticketing.data.model.ApiMembership
import com.cysanix.ticketing.data.model.BelralinResponseBody
import retrofit2.http.GET as f_2
import retrofit2.http.Header as i_2

interface MembershipService {
    /**
     * Suspending call; the Authorization value is passed in by the caller on each request.
     */
    @f_2("memberships")
    suspend fun getMemberships(@i_2("Authorization") token: String):
            BelralinResponseBody<List<ApiMembership>>
}
