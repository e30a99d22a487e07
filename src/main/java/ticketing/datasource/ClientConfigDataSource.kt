package ticketing.datasource

import com.cysanix.ticketing.data.api.ApiClientConfigView

/**
 * The ticketing client's configuration (ClientConfigRepository fetches it from the tickets service).
 */
interface ClientConfigDataSource {
    suspend fun getClientConfig(authToken: String, clientId: String): ApiClientConfigView
}
