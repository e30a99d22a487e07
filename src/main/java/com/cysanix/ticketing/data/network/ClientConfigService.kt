package com.cysanix.ticketing.data.network

import com.cysanix.ticketing.data.model.ApiClientConfig
import com.cysanix.ticketing.data.model.BelralinResponseBody
import retrofit2.http.GET as f_2
import retrofit2.http.Header as i_2

interface ClientConfigService {

    /**
     * The caller supplies the Authorization value on every call.
     */
    @f_2("clients")
    suspend fun getClientConfigs(@i_2("Authorization") token: String): BelralinResponseBody<List<ApiClientConfig>>
}
