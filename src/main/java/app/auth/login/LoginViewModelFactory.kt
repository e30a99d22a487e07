/*
 * Builds LoginViewModel with the given schedulers whatever class is requested; the unchecked cast
 * means callers must request LoginViewModel.
 */
package app.auth.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.Scheduler

class LoginViewModelFactory(
        private val ioScheduler: Scheduler,
        private val uiScheduler: Scheduler
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LoginViewModel(ioScheduler, uiScheduler) as T
    }

}
