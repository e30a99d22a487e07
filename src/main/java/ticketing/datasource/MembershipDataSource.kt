package ticketing.datasource

import app.core.resource.Resource
import com.cysanix.ticketing.data.api.ApiMembershipView
import kotlinx.coroutines.flow.Flow

/**
 * The signed-in user's memberships (MembershipRepository fetches them from the tickets service).
 */
interface MembershipDataSource {
    fun getMemberships(authToken: String): Flow<Resource<List<ApiMembershipView>>>
}
