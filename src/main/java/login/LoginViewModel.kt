/*
 * Runs AuthManager.login on the IO scheduler and delivers the outcome on the UI scheduler. On
 * success the token goes to loginResult and the user data to user. On error loginResult is set to
 * null.
 */
package login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth.AuthManager
import app.auth.support.CustomActionData
import com.cysanix.auth.providers.ICAuthProvider
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class LoginViewModel(
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : ViewModel() {

    private var disposable: Disposable? = null

    val loginResult = MutableLiveData<String?>()

    var user: CustomActionData? = null

    fun login(
        email: String,
        password: String,
        provider: ICAuthProvider
    ) {
        // Cancels any earlier attempt so that only the latest login can write the results.
        disposable?.dispose()
        disposable = AuthManager.login(email, password, provider)
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribe(
                Consumer {
                    loginResult.value = it.token
                    user = it.customActionData
                },
                Consumer { loginResult.value = null }
            )
    }

    override fun onCleared() {
        super.onCleared()
        // Stops a pending login once the owning screen is gone for good.
        disposable?.dispose()
    }

}
