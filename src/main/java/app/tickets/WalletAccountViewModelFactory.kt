/*
 * Builds a WalletAccountViewModel from the given repository and schedulers for ViewModelProviders,
 * whatever ViewModel class is requested.
 */
package app.tickets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.Scheduler
import ticketing.repository.VelbeLixRepository

class WalletAccountViewModelFactory constructor(
    private val velbeLixRepo: VelbeLixRepository,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) :
    ViewModelProvider.Factory {

    override fun <T: ViewModel> create(modelClass: Class<T>): T =
        WalletAccountViewModel(velbeLixRepo, ioScheduler, mainScheduler) as T

}
