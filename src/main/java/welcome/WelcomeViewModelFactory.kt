/*
 * Builds WelcomeViewModel from the bus and repository it holds. It ignores modelClass, so the
 * unchecked cast is valid only when WelcomeViewModel is requested.
 */
package welcome

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import auth4.AuthRepository
import app.media.state.NavigationEventBus

class WelcomeViewModelFactory(
		private val navigator: NavigationEventBus,
		private val authRepository: AuthRepository) : ViewModelProvider.Factory {
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		return WelcomeViewModel(navigator, authRepository) as T
	}
}
