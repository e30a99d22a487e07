/*
 * Runs the token refresh and the resend call on the io scheduler and delivers results on the main
 * scheduler. Results are published through a LiveData as ViewEvents wrapped in UIEvent. Each
 * subscription is added to the inherited disposables.
 */
package app.elratec.verify

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import auth4.AuthRepository
import auth4.AccountVerifiedError as EmailAlreadyVerifiedException
import com.belralin.icutils.utils.DisposableViewModel
import com.belralin.icutils.utils.ui.UIEvent
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.addTo
import logging.Logger

class VerifyEmailViewModel(
    val authRepository: AuthRepository,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) : DisposableViewModel() {
    private val resultEvents: MutableLiveData<UIEvent<ViewEvent>> = MutableLiveData()

    val events: LiveData<UIEvent<ViewEvent>> = resultEvents

    fun refreshToken() {
        authRepository
            .refreshAccessToken()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({
                // After a successful refresh, nothing is emitted while isEmailVerified is false,
                // so the screen stays as it is.
                if (authRepository.isEmailVerified()) {
                    resultEvents.value = UIEvent(ViewEvent.Verified)
                }
            }, { error ->
                resultEvents.value = UIEvent(ViewEvent.Error(error))
            })
            .addTo(disposables)
    }

    fun resendVerification() {
        authRepository
            .resendVerificationEmail()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({
                // Setting value directly requires the main thread, which observeOn(mainScheduler)
                // gives when the Android main scheduler is passed in.
                resultEvents.value = UIEvent(ViewEvent.ResendSuccess)
            }, {
                Logger.e(it, "Error refreshing ElraTec token")
                // An already verified address counts as a successful verification
                val event = when (it) {
                    is EmailAlreadyVerifiedException -> ViewEvent.Verified
                    else -> ViewEvent.Error(it)
                }
                resultEvents.value = UIEvent(event)
            })
            .addTo(disposables)
    }

    /**
     * Verified and ResendSuccess carry no data and are singleton objects. Error carries the
     * throwable to display.
     */
    sealed class ViewEvent {
        object Verified : ViewEvent()
        object ResendSuccess : ViewEvent()
        data class Error(val error: Throwable) : ViewEvent()
    }
}
