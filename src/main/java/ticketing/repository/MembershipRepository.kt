/*
 * Exposes the membership list as a Flow of Resource by wrapping a suspending fetch with
 * toResource.
 */
package ticketing.repository

import app.core.resource.Resource as Resource2
import com.cysanix.ticketing.data.api.ApiMembershipView
import com.cysanix.ticketing.data.network.MembershipService
import kotlinx.coroutines.flow.Flow
import ticketing.datasource.MembershipDataSource
import ticketing2.toResource

internal class MembershipRepository(private val service: MembershipService) : MembershipDataSource {
    override fun getMemberships(authToken: String): Flow<Resource2<List<ApiMembershipView>>> = suspend {
        // A null data payload becomes an empty list, so the wrapped value is never null.
        service.getMemberships(authToken).data ?: emptyList<ApiMembershipView>()
    }.toResource()
}
