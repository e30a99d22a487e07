/*
 * Holds the sign-in screen's validation and login state as LiveData for the view to observe. Field
 * checks write emailValid, passwordValid and formValid. signIn runs the repository login on the
 * I/O scheduler and posts success or the error on the UI scheduler. Only the latest login
 * subscription is kept, and it is disposed when the model is cleared.
 */
package login2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.ScreenTimer
import app.auth.support.isValidEmail
import app.auth.support.isValidPassword
import auth4.AuthRepository
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

class LoginViewModel(
    private val authRepository: AuthRepository,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val tracker: ScreenTimer
) : ViewModel() {

    companion object

    val emailValid = MutableLiveData<Boolean>()
    val passwordValid = MutableLiveData<Boolean>()
    val signInSuccess = MutableLiveData<Unit>()
    val error = MutableLiveData<Throwable>()
    val formValid = MutableLiveData<Boolean>()

    private var signInDisposable: Disposable? = null

    fun validateEmail(email: String) {
        // Stores the negated check, so true means the email fails validation.
        emailValid.value = !email.isValidEmail()
    }

    fun validatePassword(password: String) {
        // Same inversion: true marks an invalid password.
        passwordValid.value = !password.isValidPassword()
    }

    fun signIn(email: String, password: String) {
        // Disposing the earlier subscription first means a repeated sign-in discards the previous
        // attempt's result.
        signInDisposable?.dispose()
        signInDisposable = authRepository.login(email, password)
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribe(io.reactivex.functions.Action {
                // LiveData.value must be set on the main thread, so uiScheduler has to be the
                // main-thread scheduler.
                signInSuccess.value = Unit
            }, io.reactivex.functions.Consumer<Throwable> {
                error.value = it
            })
    }

    fun trackSignInScreen() {
        tracker.start("ElraTec Sign In")
    }

    fun endTracking() {
        tracker.stop()
    }

    override fun onCleared() {
        signInDisposable?.dispose()
        super.onCleared()
    }

    fun validateForm(email: String, password: String) {
        // Unlike emailValid and passwordValid, true here means both inputs pass.
        formValid.value = email.isValidEmail() && password.isValidPassword()
    }
}
