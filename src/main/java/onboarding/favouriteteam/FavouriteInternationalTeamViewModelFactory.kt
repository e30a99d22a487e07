/*
 * Builds the international-team ViewModel for a ViewModelProvider, handing over the repository,
 * navigation bus, mapper, preferences store and both schedulers it was given.
 */
package onboarding.favouriteteam

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.favourites.mapper.FavouriteItemMapper
import app.favourites.mapper.FavouritesRepository
import app.media.state.NavigationEventBus
import app.media.state.PreferencesStore
import io.reactivex.Scheduler

class FavouriteInternationalTeamViewModelFactory(
    private val onboardingRepository: FavouritesRepository,
    private val navigator: NavigationEventBus,
    private val mapper: FavouriteItemMapper,
    private val prefsManager: PreferencesStore,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored; this ViewModel is returned for any requested class, and the unchecked
     * cast to T is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FavouriteInternationalTeamViewModel(
            onboardingRepository,
            navigator,
            mapper,
            prefsManager,
            ioScheduler,
            uiScheduler
        ) as T
    }
}
