/*
 * Supplies the dependencies that SignInViewModel takes in its constructor, holding them until the
 * ViewModelProvider asks for an instance.
 */
package signin.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.media.state.NavControlsStore
import app.media.state.NavigationEventBus
import app.media.state.PreferencesStore
import io.reactivex.Scheduler

class SignInViewModelFactory(
        private val navigator: NavigationEventBus,
        private val ioScheduler: Scheduler,
        private val uiScheduler: Scheduler,
        private val toolBarNotifier: NavControlsStore,
        private val prefsManager: PreferencesStore,
        private val isStandalone: Boolean
) : ViewModelProvider.Factory {

    /**
     * The requested class is not checked; the unchecked cast only holds when SignInViewModel is
     * the class being requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SignInViewModel(navigator, ioScheduler, uiScheduler, toolBarNotifier, prefsManager, isStandalone) as T
    }
}
