/*
 * Ignores the requested class and always builds a TicketsLandingViewModel from the given
 * repository and schedulers. Asking this factory for any other ViewModel type fails with a
 * ClassCastException at the caller.
 */
package tickets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.Scheduler
import ticketing.repository.VelbeLixRepository

class TicketsViewModelFactory(
    private val velbeLixRepo: VelbeLixRepository,
    private val io: Scheduler,
    private val mainThread: Scheduler
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TicketsLandingViewModel(velbeLixRepo, io, mainThread) as T
    }
}
