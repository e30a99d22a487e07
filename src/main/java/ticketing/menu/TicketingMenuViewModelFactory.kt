/*
 * Builds a TicketingMenuViewModel with the two schedulers it was given and returns it whatever
 * model class is requested.
 */
package ticketing.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.Scheduler

class TicketingMenuViewModelFactory(
        private val ioScheduler: Scheduler,
        private val mainScheduler: Scheduler
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TicketingMenuViewModel(ioScheduler, mainScheduler) as T
    }

}
