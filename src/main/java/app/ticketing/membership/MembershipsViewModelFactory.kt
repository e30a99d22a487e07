/*
 * Every request gets a MembershipsViewModel built from the held data source; modelClass is never
 * checked, hence the suppressed cast warning.
 */
package app.ticketing.membership

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ticketing.datasource.MembershipDataSource

internal class MembershipsViewModelFactory(
    private val membershipDataSource: MembershipDataSource,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MembershipsViewModel(membershipDataSource) as T
    }
}
