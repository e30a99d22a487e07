/*
 * Lets ViewModelProvider build a PollViewModel from the repository and the two schedulers; create
 * returns that view model whatever class is asked for.
 */
package app.poll

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bridge.api.BridgeContentApi
import io.reactivex.Scheduler

internal class PollViewModelFactory(
    private val bridgeRepository: BridgeContentApi,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        PollViewModel(bridgeRepository, ioScheduler, uiScheduler) as T
}
