/*
 * Lets ViewModelProvider create CreateAccountViewModel with constructor arguments, passing its
 * stored repositories, schedulers, tracker and addressEnabled straight through. create ignores
 * modelClass and casts the result to T, so it fits only requests for CreateAccountViewModel.
 */
package app.auth.signup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.ScreenTimer
import app.profile2.UserProfileRepository
import auth4.AuthRepository
import io.reactivex.Scheduler

class CreateAccountViewModelFactory(
    private val authRepository: AuthRepository,
    private val profileRepository: UserProfileRepository,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val tracker: ScreenTimer,
    private val addressEnabled: Boolean
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CreateAccountViewModel(
            authRepository,
            profileRepository,
            ioScheduler,
            uiScheduler,
            tracker,
            addressEnabled
        ) as T
    }
}
