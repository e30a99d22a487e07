/*
 * Builds a new TicketViewModel on each create call, giving every one the same repository, NFC data
 * source, and IO and main schedulers held since construction.
 */
package ticketing.ui.ticket

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.Scheduler
import ticketing.datasource.NfcDataSource
import ticketing.repository.VelbeLixRepository

class TicketViewModelFactory(
    private val velbeLixRepo: VelbeLixRepository,
    private val nfcDataSource: NfcDataSource,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored, so any request gets a TicketViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        TicketViewModel(velbeLixRepo, nfcDataSource, ioScheduler, mainScheduler) as T
}
