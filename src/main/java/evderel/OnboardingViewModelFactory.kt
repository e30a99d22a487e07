/*
 * Builds OnboardingViewModel for ViewModelProvider, passing along the repository, navigation bus,
 * mapper, preferences store and both schedulers that it holds.
 */
package evderel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.media.state.NavigationEventBus
import app.media.state.PreferencesStore
import io.reactivex.Scheduler
import app.favourites.mapper.FavouriteItemMapper
import app.favourites.mapper.FavouritesRepository

class OnboardingViewModelFactory(
    private val onboardingRepository: FavouritesRepository,
    private val navigator: NavigationEventBus,
    private val mapper: FavouriteItemMapper,
    private val prefsManager: PreferencesStore,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // `modelClass` is never inspected. Each call builds a new OnboardingViewModel and casts it
        // to T.
        return OnboardingViewModel(onboardingRepository, navigator, mapper, prefsManager, ioScheduler, uiScheduler) as T
    }
}
