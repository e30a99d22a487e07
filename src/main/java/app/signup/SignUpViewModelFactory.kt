/*
 * Builds a SignUpAddressViewModel from the repository and the two schedulers given by
 * SignUpFragment. Because the schedulers are parameters, the caller decides the threading.
 */
package app.signup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.profile2.UserProfileRepository
import io.reactivex.Scheduler

class SignUpViewModelFactory(private val profileRepository: UserProfileRepository,
                             private val ioScheduler: Scheduler,
                             private val uiScheduler: Scheduler) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SignUpAddressViewModel(profileRepository, ioScheduler, uiScheduler) as T
    }
}
