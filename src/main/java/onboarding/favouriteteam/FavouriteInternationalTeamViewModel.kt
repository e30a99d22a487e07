/*
 * Drives the onboarding screen where the user picks one favourite international team. On
 * construction it loads team options on the io scheduler, maps them, and publishes them through a
 * LiveData view state on the ui scheduler. The full list lives in preferences while the view state
 * holds a possibly search-filtered copy, and each toggle is applied to both. save persists the
 * selected id, stores it locally, subscribes to its notification topic and posts a navigation
 * event chosen by nextEnabled.
 */
package onboarding.favouriteteam

import androidx.lifecycle.MutableLiveData
import com.belralin.icutils.utils.DisposableViewModel
import com.belralin.icutils.utils.RetryWithDelay
import com.cysanix.football.watford.R
import com.cysanix.football.watford.util.LoadState
import app.favourites.mapper.FavouriteItemMapper
import app.favourites.mapper.FavouriteInternationalTeamItem as FavouriteTeamItem
import app.favourites.mapper.FavouritesRepository
import app.media.state.FinishOnboarding
import app.media.state.HomeNavigation
import app.media.state.NavigationEventBus
import app.media.state.PreferencesStore
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import notifications.NotificationManager2
import timber.log.Timber
import java.util.concurrent.TimeUnit

class FavouriteInternationalTeamViewModel(
        private val onboardingRepository: FavouritesRepository,
        private val navigator: NavigationEventBus,
        private val mapper: FavouriteItemMapper,
        private val prefsManager: PreferencesStore,
        private val ioScheduler: Scheduler,
        private val uiScheduler: Scheduler
) : DisposableViewModel() {

    private val viewState = MutableLiveData<FavouriteInternationalTeamViewState>()
    private var preferences: List<FavouriteTeamItem> = emptyList()
    /**
     * Unwrapped with !!, so it relies on init having set viewState.value before loadPreferences or
     * any other method runs.
     */
    private val currentState get() = viewState.value!!
    /**
     * Null until setNextEnabled is called; null and false are treated alike, giving HomeNavigation
     * and the save label.
     */
    private var nextEnabled: Boolean? = null


    init {
        viewState.value = FavouriteInternationalTeamViewState()
        loadPreferences()
    }

    private fun loadPreferences() {
        onboardingRepository.getFavouriteInternationalTeamOptions()
                .map { mapper.mapTeams(it) }
                .retryWhen(RetryWithDelay(3, 2000))
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .doOnSuccess {
                    // The full list is kept so later searches filter it rather than the shown
                    // subset; an empty result gives LoadState.EMPTY instead of SUCCESS.
                    preferences = it
                    viewState.value = currentState.copy(
                            buttonTextRes = getButtonText(),
                            viewStatus = if (it.isEmpty()) LoadState.EMPTY else LoadState.SUCCESS,
                            displayPreferences = it)
                }
                .doOnError {
                    // The shown list is cleared but preferences keeps its previous value; the
                    // error is then also logged by subscribeBy.
                    viewState.value = currentState.copy(
                            viewStatus = LoadState.ERROR,
                            displayPreferences = listOf()
                    )
                }
                .subscribeBy(onError = Timber::e)
                .addTo(disposables)
    }

    fun getViewState() = viewState

    private fun navigateOnward() {
        navigator.post(
                if (nextEnabled == true) {
                    FinishOnboarding
                } else {
                    HomeNavigation
                })
    }

    fun bindSearch(textChanges: Observable<CharSequence>) {
        // Only text left unchanged for 500 ms is applied, and it filters the full preferences
        // list, so earlier selections show in the results.
        textChanges
                .debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(uiScheduler)
                .doOnNext {
                    // Runs on the main thread after observeOn. Teams whose name contains the query,
                    // ignoring case, are shown; an empty query shows every team.
                    viewState.value = currentState.copy(
                            displayPreferences = preferences.filter { pref -> pref.teamName.contains(it.toString(), ignoreCase = true) }
                    )
                }
                .subscribeOn(ioScheduler)
                .subscribeBy(onError = Timber::e)
                .addTo(disposables)
    }

    fun save() {
        // Only the first selected item counts; after any toggle applySelection leaves at most one
        // selected.
        val selectedTeamId = preferences.firstOrNull { it.isSelected }?.id

        // With a selection the id is saved before navigating; without one, navigation happens at
        // once and nothing is saved.
        selectedTeamId?.run {
            onboardingRepository.saveFavouriteIds(listOf(this))
                    .retryWhen(RetryWithDelay(3, 2000))
                    .delay(200, TimeUnit.MILLISECONDS)
                    .subscribeOn(ioScheduler)
                    .observeOn(uiScheduler)
                    .doOnSubscribe {
                        // Marks loading and disables the button as soon as the save is subscribed,
                        // before the repository work starts.
                        viewState.value = currentState.copy(
                                viewStatus = LoadState.LOADING,
                                isNextButtonEnabled = false
                        )
                    }
                    .doOnComplete {
                        viewState.value = currentState.copy(
                                viewStatus = LoadState.SUCCESS,
                                isNextButtonEnabled = true
                        )
                        // These run only after a successful save: the id is stored as a string,
                        // navigation is posted, then that id is subscribed under the
                        // favouriteInternationalTeam topic.
                        prefsManager.setFavTeam(selectedTeamId.toString())
                        navigateOnward()
                        NotificationManager2.subscribe("favouriteInternationalTeam",selectedTeamId.toString())
                    }
                    .doOnError {
                        // A failed save returns to SUCCESS with the button enabled, but neither
                        // stores the id nor navigates.
                        viewState.value = currentState.copy(
                                viewStatus = LoadState.SUCCESS,
                                isNextButtonEnabled = true
                        )
                    }
                    .subscribeBy(onError = Timber::e)
                    .addTo(disposables)
        } ?: run {
            navigateOnward()
        }
    }

    /**
     * Changes only the button label; the navigation target is read from the flag later, when
     * navigateOnward runs.
     */
    fun setNextEnabled(value: Boolean) {
        nextEnabled = value
        viewState.value = currentState.copy(
                buttonTextRes = getButtonText()
        )
    }

    private fun getButtonText(): Int {
        return when (nextEnabled == true) {
            true -> R.string.onboarding_next
            else -> R.string.onboarding_save
        }
    }

    /**
     * Applying the same toggle to both lists keeps the current search filter in place while the
     * full list stays consistent.
     */
    fun onPreferenceToggled(item: FavouriteTeamItem) {
        //update the model
        preferences = applySelection(item, preferences)

        //update display list to reflect change
        val displayPrefs = applySelection(item, currentState.displayPreferences)

        viewState.value = currentState.copy(
                displayPreferences = displayPrefs
        )
    }

    /**
     * Single-choice toggle driven by the tapped item's own isSelected. Example: ids 1, 2, 3 with 2
     * selected; tapping 3 (unselected) leaves only 3 selected, tapping 2 (selected) leaves none
     * selected.
     */
    private fun applySelection(item: FavouriteTeamItem, list: List<FavouriteTeamItem>): List<FavouriteTeamItem> {
        return list.map { pref ->
            pref.copy(
                    // clear previously selected if same item is not chosen
                    isSelected = if (item.id == pref.id) {
                        !item.isSelected
                    } else {
                        false
                    }
            )
        }
    }
}
