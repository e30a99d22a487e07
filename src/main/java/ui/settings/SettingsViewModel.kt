/*
 * Holds whether notifications are enabled for the settings screen and turns row taps into
 * navigation events posted on the shared bus.
 */
package ui.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.media.state.NavigateAppSettings
import app.media.state.NavigateNotifications
import app.media.state.NavigationEventBus
import notifications2.NotificationChecker

class SettingsViewModel(
    private val settingsRepository: NotificationChecker,
    private val navigator: NavigationEventBus
) : ViewModel() {
    val notificationsEnabled = MutableLiveData<Boolean>()

    fun openNotificationSettings() {
        navigator.post(NavigateNotifications)
    }

    fun openAppSettings() {
        navigator.post(NavigateAppSettings)
    }

    fun start() {
        // setValue delivers synchronously, so start must be called on the main thread.
        notificationsEnabled.value = settingsRepository.areNotificationsEnabled()
    }
}
