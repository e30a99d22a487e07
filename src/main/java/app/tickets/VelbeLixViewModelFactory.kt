package app.tickets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.Scheduler
import ticketing.datasource.MembershipDataSource
import ticketing.repository.VelbeLixRepository

class VelbeLixViewModelFactory(
    private val velbeLixRepo: VelbeLixRepository,
    private val membershipDataSource: MembershipDataSource,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) :
    ViewModelProvider.Factory {

    /**
     * modelClass is ignored and a VelbeLixViewModel is always built, so asking this factory
     * for any other class fails with ClassCastException where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return VelbeLixViewModel(
            velbeLixRepo,
            membershipDataSource,
            ioScheduler,
            mainScheduler
        ) as T
    }
}
