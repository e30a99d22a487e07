/*
 * Keeps the membership list as a Resource inside a LiveData view state. loadData awaits an auth
 * token on the IO dispatcher, then collects the data source's membership flow. Each emission is
 * mapped against the data already shown, debounced, and written back on the main thread. All state
 * changes go through updateState, which copies the current state.
 */
package app.ticketing.membership

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.resource.Resource as Resource2
import app.core.resource.isError
import app.core.resource.isLoading
import app.core.resource.isSuccess
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.await
import ticketing.datasource.MembershipDataSource
import app.ticketing.membership.MembershipItem as MembershipData
import ticketing2.Ticketing

internal class MembershipsViewModel(
    private val membershipDataSource: MembershipDataSource,
) : ViewModel() {

    /**
     * The flags read only the Resource: an empty list counts as no data, the same as null.
     */
    data class ViewState(val memberships: Resource2<List<MembershipData>>? = null) {
        val isLoading get() = memberships.isLoading()
        val hasLoadedNoMemberships get() = memberships.isSuccess() && memberships?.data.isNullOrEmpty()
        val hasNoCachedMemberships get() = memberships.isError() && memberships?.data.isNullOrEmpty()
    }

    private val _viewState = MutableLiveData(ViewState())
    val viewState: LiveData<ViewState> = _viewState

    /**
     * The value starts as ViewState(), so it is non-null unless something sets null.
     */
    private fun requireState() = requireNotNull(viewState.value)

    private fun updateState(memberships: Resource2<List<MembershipData>>) {
        // LiveData.value may only be set on the main thread, so both callers switch to
        // Dispatchers.Main first.
        _viewState.value = requireState().copy(memberships = memberships)
    }

    fun loadData() {
        // A failure while awaiting the token or collecting the flow replaces the list with an
        // error that carries no data.
        val errorHandler = CoroutineExceptionHandler { _, throwable ->
            viewModelScope.launch(Dispatchers.Main) {
                updateState(Resource2.error(null, throwable))
            }
        }
        viewModelScope.launch(Dispatchers.IO + errorHandler) {
            val token = Ticketing.authTokenHandler().await()

            membershipDataSource
                .getMemberships(token)
                .map { resource ->
                    TicketWalletMapper.mapMemberships(resource, requireState().memberships?.data)
                }
                .debounce(250)
                .onEach { memberships ->
                    withContext(Dispatchers.Main) {
                        updateState(memberships)
                    }
                }
                .launchIn(this@launch)
        }
    }
}
