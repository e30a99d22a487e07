/*
 * Suspend Retrofit call that lists memberships. The token string is sent as the entire
 * Authorization header value.
 */
package com.cysanix.ticketing.data.network

import com.cysanix.ticketing.data.model.ApiMembership
import com.cysanix.ticketing.data.model.BelralinResponseBody
import retrofit2.http.GET
import retrofit2.http.Header

interface MembershipService {
    @GET("memberships")
    suspend fun getMemberships(@Header("Authorization") token: String):
            BelralinResponseBody<List<ApiMembership>>
}
