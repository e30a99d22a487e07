/*
 * Creates SettingsViewModel with both injected dependencies, whatever modelClass is requested; the
 * unchecked cast assumes callers only ask for SettingsViewModel.
 */
package ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.media.state.NavigationEventBus
import notifications2.NotificationChecker

class SettingsViewModelFactory(
    private val settingsRepository: NotificationChecker,
    private val navigator: NavigationEventBus
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SettingsViewModel(settingsRepository, navigator) as T
    }
}
