/*
 * Builds VotePollViewModel for a ViewModelProvider from the repository, schedulers and tracker it
 * holds.
 */
package motm.vote

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cysanix.fs.motm.data.motm.MotmRepository
import com.cysanix.tracker.core.TrackingBroadcaster
import io.reactivex.Scheduler

class VotePollViewModelFactory(
    private val repository: MotmRepository,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val tracker: TrackingBroadcaster
) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored: a VotePollViewModel is returned for any request, cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return VotePollViewModel(
            repository,
            ioScheduler,
            uiScheduler,
            tracker
        ) as T
    }
}
