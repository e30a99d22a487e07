/*
 * Builds LoginViewModel instances for ViewModelProvider, passing every one the same repository,
 * schedulers and tracker.
 */
package login2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.ScreenTimer
import auth4.AuthRepository
import io.reactivex.Scheduler

class LoginViewModelFactory(
    private val authRepository: AuthRepository,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val tracker: ScreenTimer
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Returns a LoginViewModel whatever modelClass requests; the cast is unchecked.
        return LoginViewModel(authRepository, ioScheduler, uiScheduler, tracker) as T
    }
}
