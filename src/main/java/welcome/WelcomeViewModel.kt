/*
 * Starts fetching an auth token or an anonymous token as soon as it is created, and posts a
 * settings-navigation event when the user continues. The subscription is added to the inherited
 * disposables, and only failures are handled.
 */
package welcome

import auth4.AuthRepository
import com.belralin.icutils.utils.DisposableViewModel
import io.reactivex.Single
import logging.Logger
import app.media.state.NavigateAppSettings
import app.media.state.NavigationEventBus
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class WelcomeViewModel(
		private val navigator: NavigationEventBus,
		private val authRepository: AuthRepository
) : DisposableViewModel() {

	init {
		loadSession().subscribeBy(ErrorReporter).addTo(disposables)
	}

	private fun loadSession(): Single<String> {
		return authRepository.getAuthTokenOrAnonToken()
	}

	fun onContinue() {
		navigator.post(NavigateAppSettings)
	}

	/**
	 * Passed as subscribeBy's onError; a successful token goes to the default success handler, so
	 * its value is discarded.
	 */
	object ErrorReporter : (Throwable) -> Unit {
		override fun invoke(tr: Throwable) {
			Logger.e(tr)
		}
	}
}
