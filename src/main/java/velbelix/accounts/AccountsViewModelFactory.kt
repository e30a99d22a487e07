/*
 * Builds AccountViewModel with the repository and the two schedulers it was given. create ignores
 * modelClass and casts, so it fits only requests for AccountViewModel, as AccountsFragment makes.
 */
package velbelix.accounts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.Scheduler
import ticketing.repository.VelbeLixRepository

class AccountsViewModelFactory(
    private val velbeLixRepo: VelbeLixRepository,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return AccountViewModel(
            velbeLixRepo,
            ioScheduler,
            mainScheduler
        ) as T
    }
}
