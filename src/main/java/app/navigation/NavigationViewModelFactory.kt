/*
 * Supplies ViewModelProvider with a NavigationViewModel built from the held bus and store;
 * modelClass is ignored, so the unchecked cast holds only when NavigationViewModel is requested.
 */
package app.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.media.state.NavigationEventBus
import app.media.state.PreferencesStore

class NavigationViewModelFactory(private val navigator: NavigationEventBus, private val prefsManager: PreferencesStore) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>) = NavigationViewModel(navigator, prefsManager) as T
}
