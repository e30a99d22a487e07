/*
 * Suspend Retrofit call that reads client configs from clients. The token is sent as the whole
 * Authorization header value.
 */
package com.cysanix.ticketing.data.network

import com.cysanix.ticketing.data.model.ApiClientConfig
import com.cysanix.ticketing.data.model.BelralinResponseBody
import retrofit2.http.GET
import retrofit2.http.Header

interface ClientConfigService {

    @GET("clients")
    suspend fun getClientConfigs(@Header("Authorization") token: String): BelralinResponseBody<List<ApiClientConfig>>
}
