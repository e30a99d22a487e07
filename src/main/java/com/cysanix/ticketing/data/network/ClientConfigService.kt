package com.cysanix.ticketing.data.network

import com.cysanix.ticketing.data.model.ApiClientConfig
import com.cysanix.ticketing.data.model.BelralinResponseBody
import je.f_2
import je.i_2

interface ClientConfigService {

    /**
     * The caller supplies the Authorization value on every call.
     */
    @f_2("clients")
    suspend fun getClientConfigs(@i_2("Authorization") token: String): BelralinResponseBody<List<ApiClientConfig>>
}
