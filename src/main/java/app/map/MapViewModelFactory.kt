/*
 * Builds MapViewModel with its repository and two schedulers, since ViewModelProviders cannot pass
 * constructor arguments by itself.
 */
package app.map

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.Scheduler
import maps.MapsRepository

class MapViewModelFactory(
        private val mapsRepo: MapsRepository,
        private val ioScheduler: Scheduler,
        private val mainScheduler: Scheduler
) : ViewModelProvider.Factory {

    /**
     * Ignores modelClass and always returns a MapViewModel, so this factory is only for
     * MapViewModel requests.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return MapViewModel(mapsRepo, ioScheduler, mainScheduler) as T
    }
}
