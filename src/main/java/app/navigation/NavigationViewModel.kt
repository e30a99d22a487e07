/*
 * Bridges a navigation event bus to LiveData: on creation it subscribes to the bus, wrapping each
 * event in a UIEvent on _events, then posts ShowInitialScreen so the first screen comes through
 * that same path. The subscription lives in the inherited disposables, and callers post further
 * events through navigate.
 */
package app.navigation

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belralin.icutils.utils.DisposableViewModel
import com.belralin.icutils.utils.ui.UIEvent
import io.reactivex.rxkotlin.addTo
import app.media.state.FinishOnboarding
import app.media.state.NavigationEvent
import app.media.state.NavigationEventBus
import app.media.state.PreferencesStore
import app.media.state.ShowInitialScreen

class NavigationViewModel(private val navigator: NavigationEventBus, private val prefsManager: PreferencesStore) : DisposableViewModel() {

    private val _events = MutableLiveData<UIEvent<NavigationEvent>>()

    val events: LiveData<UIEvent<NavigationEvent>> get() = _events

    init {
        observeNavigation()
        navigator.post(ShowInitialScreen)
    }

    @SuppressLint("CheckResult")
    private fun observeNavigation() {
        navigator.events.subscribe({
            // LiveData.setValue must run on the main thread, so the bus has to emit there for this
            // to work.
            _events.value = UIEvent(it)
        }).addTo(disposables)
    }

    fun resetPreferences() = prefsManager.setOnboardingDone()

    fun navigateToDefault() = navigate(FinishOnboarding)

    fun navigate(event: NavigationEvent) = navigator.post(event)
}
