/*
 * Runs an onboarding screen where the user picks at most one favourite player from a list that is
 * loaded as soon as the model is built, then saves it and moves on. The full list lives in
 * `preferences`, while the view state holds the list currently shown, which search may filter.
 * Toggles are applied to both lists, so filtering never loses the selection. Every update copies
 * the current view state, which the init block creates before any load starts. `showNextButton`
 * picks both the button label and where navigation goes.
 */
package evderel

import androidx.lifecycle.MutableLiveData
import com.belralin.icutils.utils.DisposableViewModel
import com.belralin.icutils.utils.RetryWithDelay
import com.cysanix.football.watford.R
import com.cysanix.football.watford.util.LoadState
import app.media.state.HomeNavigation
import app.media.state.NavigateNotifications
import app.media.state.NavigationEvent
import app.media.state.NavigationEventBus
import app.media.state.PreferencesStore
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import notifications.NotificationManager2
import app.favourites.mapper.FavouriteItemMapper
import app.favourites.mapper.FavouritePlayerItem
import app.favourites.mapper.FavouritesRepository
import timber.log.Timber

class OnboardingViewModel(
    private val onboardingRepository: FavouritesRepository,
    private val navigator: NavigationEventBus,
    private val mapper: FavouriteItemMapper,
    private val prefsManager: PreferencesStore,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
) : DisposableViewModel() {

    val viewState = MutableLiveData<EvdeRelViewState>()

    /**
     * Force-unwraps the LiveData value, so it depends on init setting that value before anything
     * reads it.
     */
    private val state: EvdeRelViewState
        get() = viewState.value!!

    /**
     * Stays null until setShowNext is called, and null is treated like false: the label reads save
     * and navigation goes home.
     */
    private var showNextButton: Boolean? = null

    private var preferences: List<FavouritePlayerItem> = emptyList()

    private val buttonText: Int
        get() = if (showNextButton == true) {
            R.string.onboarding_next
        } else {
            R.string.onboarding_save
        }

    init {
        viewState.value = EvdeRelViewState()
        loadPreferences()
    }

    private fun loadPreferences() {

        // Failures are retried through RetryWithDelay(3, 2000) before they reach doOnError. Work
        // runs on ioScheduler and results arrive on uiScheduler, where the LiveData is written.
        val preferencesSingle: Single<List<FavouritePlayerItem>> = onboardingRepository
            .getFavouritePlayerOptions()
            .map(mapper::mapPlayers)
            .retryWhen(RetryWithDelay(3, 2000))
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)

        preferencesSingle
            .doOnSuccess {
                // The unfiltered copy is kept so that search and save work from every option, not
                // just the ones shown.
                preferences = it

                // An empty result gives EMPTY rather than SUCCESS. The label is taken from
                // `showNextButton` as it stands right now.
                viewState.value = state.copy(
                    viewStatus = if (it.isEmpty()) LoadState.EMPTY else LoadState.SUCCESS,
                    displayPreferences = it,
                    buttonTextRes = buttonText
                )
            }
            .doOnError {
                // The shown list is cleared. The same error still reaches subscribeBy, which logs
                // it.
                viewState.value = state.copy(
                    viewStatus = LoadState.ERROR,
                    displayPreferences = emptyList()
                )
            }
            .subscribeBy(onError = Timber::e)
            .addTo(disposables)
    }

    /**
     * Reads `showNextButton` when called, so a later setShowNext changes the destination.
     */
    private fun navigate() {
        val event: NavigationEvent = if (showNextButton == true) {
            NavigateNotifications
        } else {
            HomeNavigation
        }

        navigator.post(event)
    }

    /**
     * Single-select. The matched entry's new flag is the opposite of the tapped option's own flag,
     * and every other entry is cleared. For example, if A is selected, tapping A leaves A and B
     * unselected, and tapping B gives A false and B true.
     */
    private fun updateSelection(option: FavouritePlayerItem, items: List<FavouritePlayerItem>): List<FavouritePlayerItem> {
        return items.map {
            if (option.id == it.id) {
                it.copy(isSelected = !option.isSelected)
            } else {
                it.copy(isSelected = false)
            }
        }
    }

    fun bindSearch(textChanges: Observable<CharSequence>) {
        // Because of the debounce, filtering runs only after the text has stayed unchanged for 500
        // ms.
        val observable = textChanges
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(uiScheduler)
            .doOnNext {
                // Matches parts of names, ignoring case, against the full list, so a filtered view
                // keeps the latest selection.
                val filtered = preferences.filter { pref -> pref.name.contains(it.toString(), true) }
                // Only the shown list changes, and viewStatus stays as it was.
                viewState.value = state.copy(displayPreferences = filtered)
            }
            .subscribeOn(uiScheduler)
            .observeOn(uiScheduler)

        observable.subscribeBy(
            onError = Timber::e
        ).addTo(disposables)
    }

    fun saveSelectedPlayer() {
        // Searches the full list, so a selection hidden by the current filter is still saved.
        val player = preferences.find { it.isSelected }
        val id = player?.id
        id?.let {
            onboardingRepository
                .saveFavouriteIds(listOf(it))
                .retryWhen(RetryWithDelay(3, 2000))
                .delay(200, TimeUnit.MILLISECONDS)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .doOnSubscribe { viewState.value = state.copy(viewStatus = LoadState.LOADING, isButtonEnabled = false) }
                .doOnComplete {
                    // `it` here is the saved id from the let block. After success the id is
                    // stored, the screen navigates, and the id is subscribed to the
                    // "favouritePlayer" notification topic.
                    viewState.value = state.copy(viewStatus = LoadState.SUCCESS, isButtonEnabled = true)
                    prefsManager.setFavPlayer(it.toString())
                    navigate()
                    NotificationManager2.subscribe("favouritePlayer", it.toString())
                }
                .doOnError {
                    // On failure the screen stays put, the button is enabled again and the status
                    // goes back to SUCCESS.
                    viewState.value = state.copy(viewStatus = LoadState.SUCCESS, isButtonEnabled = true)
                }
                .subscribeBy(
                    onError = Timber::e
                )
                .addTo(disposables)
        } ?: navigate()
    }

    fun setShowNext(show: Boolean) {
        showNextButton = show
        // Refreshes the label at once, because `buttonText` reads the field that was just set.
        viewState.value = state.copy(buttonTextRes = buttonText)
    }

    fun togglePlayer(item: FavouritePlayerItem) {
        preferences = updateSelection(item, preferences)

        // grab the preferences that we are displaying and update the selection
        val displayOptions = updateSelection(item, state.displayPreferences)

        viewState.value = state.copy(displayPreferences = displayOptions)
    }
}
