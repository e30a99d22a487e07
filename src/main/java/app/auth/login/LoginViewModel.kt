/*
 * Drives the login screen: it checks credentials locally, then runs email/password, Facebook or
 * Google sign-in through AuthManager on the io scheduler and reports results on the ui scheduler
 * through LiveData. The token LiveData carries the outcome: a token string on success, or null on
 * failure or rejected input. loading is raised only around email/password calls. The latest
 * subscription is kept in authDisposable and disposed when the model is cleared.
 */
package app.auth.login

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth.AuthManager
import com.facebook.login.LoginResult as FacebookLoginResult
import app.auth.social.SocialLoginUser
import app.auth.social.SocialProvider
import app.auth.support.CustomActionData
import app.auth.support.isValidEmail
import app.auth.support.isValidPassword
import logging.Logger
import io.reactivex.rxkotlin.subscribeBy
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.cysanix.auth.providers.ICAuthProvider
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class LoginViewModel(
        private val ioScheduler: Scheduler,
        private val uiScheduler: Scheduler
) : ViewModel() {

    /**
     * Holds only the most recent login subscription; performLogin disposes the previous one before
     * replacing it, and onCleared disposes whatever is here.
     */
    private var authDisposable: Disposable? = null

    /**
     * Written only through setLoginDisabled, which stores the inverse of its argument.
     */
    val loginEnabled = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    val token = MutableLiveData<String>()

    /**
     * Results of the last validateCredentials call, which the view can read to tell which field
     * failed; both start false.
     */
    var isEmailValid = false
        private set
    var isPasswordValid = false
        private set

    var customActionData: CustomActionData? = null

    private fun performLogin(email: String, password: String, authProvider: ICAuthProvider) {
        // Disposing first stops an earlier request from later overwriting loading and token after
        // a new one has started.
        authDisposable?.dispose()
        authDisposable = AuthManager.login(email, password, authProvider)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .doOnSubscribe {
                    loading.value = true
                }
                .subscribe({
                    loading.value = false
                    token.value = it.token
                    customActionData = it.customActionData
                }, {
                    loading.value = false
                    token.value = null
                })
    }

    private fun validateCredentials(email: String, password: String) {
        isEmailValid = email.isValidEmail()
        isPasswordValid = password.isValidPassword()
    }

    fun setLoginDisabled(disabled: Boolean) {
        loginEnabled.value = !disabled
    }

    fun loginWithFacebook(result: FacebookLoginResult) {
        // Fetches the user's profile from the Graph API before handing it to the social login
        val request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), object : GraphRequest.GraphJSONObjectCallback {
            override fun onCompleted(jsonObject: JSONObject?, response: GraphResponse?) {
                val accessToken = result.accessToken
                // Missing ids or profile values fall back to empty strings, and the social login
                // is still attempted.
                val singleUserId: String = accessToken?.userId ?: ""
                val singleAuthToken: String = accessToken?.token ?: ""
                val name: String = jsonObject?.getString("first_name") ?: ""
                val surname: String = jsonObject?.getString("last_name") ?: ""
                val email: String = jsonObject?.getString("email") ?: ""
                val single = AuthManager.socialLogin(SocialLoginUser(name, surname, email, SocialProvider.FACEBOOK, singleUserId, singleAuthToken))
                        .subscribeOn(ioScheduler)
                        .observeOn(uiScheduler)
                // This callback runs when the Graph response arrives, so authDisposable is
                // replaced at that later point, not when loginWithFacebook returns.
                authDisposable = single.subscribeBy(
                        onError = { token.value = null },
                        onSuccess = { response ->
                            response.token?.let {
                                AuthManager.setMetadata("prefProvider", SocialProvider.FACEBOOK.name)
                                token.value = response.token
                            }
                        }
                )
            }
        })
        val parameters = Bundle()
        // Requests the fields read in onCompleted, plus id and name.
        parameters.putString("fields", "email,first_name,last_name,id,name")
        request.parameters = parameters
        request.executeAsync()
    }

    fun loginWithGoogle(result: GoogleSignInResult) {
        // The account may be null, in which case every field becomes an empty string and the login
        // is still attempted.
        val account = result.signInAccount
        val name: String = account?.givenName ?: ""
        val surname: String = account?.familyName ?: ""
        val email: String = account?.email ?: ""
        val singleUserId: String = account?.id ?: ""
        // Prefer the ID token, falling back to the server auth code
        val singleAuthToken: String = account?.idToken ?: account?.serverAuthCode ?: ""
        val single = AuthManager.socialLogin(SocialLoginUser(name, surname, email, SocialProvider.GOOGLE, singleUserId, singleAuthToken))
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
        // Unlike the Facebook path, errors are logged before token is cleared.
        authDisposable = single.subscribeBy(
                onError = {
                    Logger.e(it)
                    token.value = null
                },
                onSuccess = { response ->
                    response.token?.let {
                        AuthManager.setMetadata("prefProvider", SocialProvider.GOOGLE.name)
                        token.value = response.token
                    }
                }
        )
    }

    fun login(email: String, password: String, provider: ICAuthProvider) {
        // Validation runs first and always updates both flags, so they reflect this call even when
        // it is rejected.
        validateCredentials(email, password)
        if (isEmailValid && isPasswordValid) {
            performLogin(email, password, provider)
        } else {
            // Invalid input makes no network call and reports failure the same way a failed login
            // does.
            token.value = null
        }
    }

    override fun onCleared() {
        authDisposable?.dispose()
        super.onCleared()
    }

}
