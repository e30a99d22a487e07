/*
 * Builds a LoginViewModel with the two given schedulers, whatever model class is requested.
 */
package login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.Scheduler

class LoginViewModelFactory(
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : ViewModelProvider.Factory {

    public override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LoginViewModel(ioScheduler, uiScheduler) as T
    }
}
