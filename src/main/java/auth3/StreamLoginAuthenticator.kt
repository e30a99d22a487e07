/*
 * Logs in with a username and password through StreamLoginService. Each successful LoginResponse
 * goes to handleLoginResponse, then is handed on unchanged as AuthData. Token reads come from the
 * base class's refreshToken. Social login and ElraTec token requests throw
 * UnsupportedOperationException. The loginPending flag belongs to one instance, so only the first
 * successful response on that instance reaches the inner login call.
 */
package auth3

import android.content.SharedPreferences
import app.auth.AuthProviderBase
import app.auth.social.SocialLoginUser
import app.auth.support.AuthData
import com.cysanix.auth.common.TokenType
import com.cysanix.auth.providers.belralin.model.ElraTecLinkResponse
import com.cysanix.auth.providers.stream.StreamLoginService
import io.reactivex.Single

internal class StreamLoginAuthenticator(
    private val service: StreamLoginService,
    override val sharedPrefs: SharedPreferences,
    override val tokenType: TokenType
) : AuthProviderBase() {

    /**
     * Starts true and is set false by the first successful response; it is never set back, so
     * later logins on this instance skip that branch.
     */
    private var loginPending = true

    override fun getElraTecToken(token: String, deviceId: String, optaId: String): Single<ElraTecLinkResponse> {
        throw UnsupportedOperationException()
    }

    /**
     * If the refreshed token is null, the !! throws inside map, and the Single emits a
     * NullPointerException instead of a value.
     */
    override val token: Single<String> get() = refreshToken().map { it.token!! }

    override fun login(username: String, password: String): Single<AuthData> =
        service.login(username, password)
            .doOnSuccess { loginResponse ->
                handleLoginResponse(loginResponse, username, password)
            }
            .map { loginResponse ->
                // A missing session does not fail the login
                loginResponse.session ?: Exception("No session returned from server")
                loginResponse
            }

    override fun socialLogin(response: SocialLoginUser): Single<AuthData> {
        throw UnsupportedOperationException()
    }

    private fun handleLoginResponse(loginResponse: LoginResponse, username: String, password: String) {
        loginResponse.session

        if (loginPending) { // Only login once
            login(username, password)
            loginPending = false
        }
    }
}
