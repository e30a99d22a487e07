/*
 * Builds the player profile view model from the dependencies that injection provides.
 */
package players

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bridge.api.BridgeContentApi
import io.reactivex.Scheduler

class PlayerProfileViewModelFactory(
    private val bridgeDataSource: BridgeContentApi,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val cmsClientId: String
) : ViewModelProvider.Factory {

    /**
     * Ignores modelClass and always returns a PlayerProfileViewModel, cast unchecked to the
     * requested type, passing on all four constructor values.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PlayerProfileViewModel(
            bridgeDataSource, ioScheduler, uiScheduler, cmsClientId
        ) as T
    }
}
