/*
 * Gives each new RedeemTicketViewModel the repository and the io and main schedulers that this
 * factory was built with, and returns it cast to T without looking at modelClass.
 */
package app.tickets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.Scheduler
import ticketing.repository.VelbeLixRepository

@Suppress("UNCHECKED_CAST")
class RedeemTicketViewModelFactory(
    private val velbeLixRepo: VelbeLixRepository,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RedeemTicketViewModel(velbeLixRepo, ioScheduler, mainScheduler) as T
    }
}
