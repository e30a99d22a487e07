/*
 * Builds a VerifyEmailViewModel from the repository and the two schedulers for whatever class is
 * requested, casting the result to T.
 */
package app.elratec.verify

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import auth4.AuthRepository
import io.reactivex.Scheduler

class EmailVerifyViewModelFactory(
    private val authRepository: AuthRepository,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return VerifyEmailViewModel(
            authRepository,
            ioScheduler,
            mainScheduler
        ) as T
    }
}
