/*
 * The screen reports focus loss and text changes here and observes five LiveData streams: two
 * field errors, the submit state, success and failure. onConfirmEmailFocusLost compares against
 * the email stored by onEmailTextChanged, so that call must come first. submitEmail works on the
 * io scheduler and delivers on the ui scheduler, and the view model's disposables own its
 * subscription.
 */
package app.forgotpassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.ScreenTimer
import app.auth.support.isValidEmail
import auth4.AuthRepository
import com.belralin.icutils.utils.DisposableViewModel
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.addTo

/**
 * The password recovery form: the email must be valid and typed twice alike before it can be
 * sent. The reset email is requested through the AuthRepository.
 */
class ForgotPasswordViewModel(
    private val authRepository: AuthRepository,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val tracker: ScreenTimer
) : DisposableViewModel() {

    private val emailError = MutableLiveData<Boolean>()
    private val confirmEmailError = MutableLiveData<Boolean>()
    private val canSubmit = MutableLiveData<Boolean>()
    private val success = MutableLiveData<Unit>()
    private val errors = MutableLiveData<Throwable>()

    /**
     * Only onEmailTextChanged sets this; onEmailFocusLost leaves it unchanged.
     */
    private var email = ""

    fun emailError(): LiveData<Boolean> = emailError

    fun confirmEmailError(): LiveData<Boolean> = confirmEmailError

    fun canSubmit(): LiveData<Boolean> = canSubmit

    fun success(): LiveData<Unit> = success

    fun errors(): LiveData<Throwable> = errors

    fun onEmailFocusLost(email: String) {
        emailError.value = !email.isValidEmail()
    }

    fun onConfirmEmailFocusLost(confirmEmail: String) {
        confirmEmailError.value = !confirmEmail.isValidEmail() || confirmEmail != email
    }

    fun onEmailTextChanged(email: String, confirmEmail: String) {
        this.email = email
        // The comparison is exact and case-sensitive, so two addresses that differ only in letter
        // case keep submit disabled.
        canSubmit.value = email.isValidEmail() && email == confirmEmail
    }

    /**
     * Sends the email passed in, not the stored one. Success posts Unit to success, and any
     * failure posts its Throwable to errors.
     */
    fun submitEmail(email: String) {
        authRepository.forgotPassword(email)
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribe({ success.value = Unit }, { errors.value = it })
            .addTo(disposables)
    }

    /**
     * The timer name is a fixed literal, and it is the name this screen is reported under.
     */
    fun onStart() {
        tracker.start("ElraTec Forgot Password")
    }

    fun onStop() {
        tracker.stop()
    }
}
