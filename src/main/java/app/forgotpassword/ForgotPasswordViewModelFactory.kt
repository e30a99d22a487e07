/*
 * Builds a ForgotPasswordViewModel from the four dependencies it holds, for use by a
 * ViewModelProvider.
 */
package app.forgotpassword

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.ScreenTimer
import auth4.AuthRepository
import io.reactivex.Scheduler

class ForgotPasswordViewModelFactory(
    private val authRepository: AuthRepository,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val tracker: ScreenTimer
) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked: every call builds a new ForgotPasswordViewModel, so this factory
     * should only be asked for that class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ForgotPasswordViewModel(authRepository, ioScheduler, uiScheduler, tracker) as T
}
