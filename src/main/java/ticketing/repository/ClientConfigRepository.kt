/*
 * Fetches all client configurations for a token and returns the one whose clientId matches the
 * request.
 */
package ticketing.repository

import com.cysanix.ticketing.data.model.ApiClientConfig
import com.cysanix.ticketing.data.network.ClientConfigService
import ticketing.datasource.ClientConfigDataSource

internal class ClientConfigRepository(private val service: ClientConfigService) :
    ClientConfigDataSource{
    override suspend fun getClientConfig(authToken: String, clientId: String): ApiClientConfig {
        // Throws IllegalArgumentException when data is null and NoSuchElementException when no
        // entry matches. If several entries match, the first one is returned.
        return requireNotNull(service.getClientConfigs(authToken).data).first { it.clientId == clientId }
    }
}
