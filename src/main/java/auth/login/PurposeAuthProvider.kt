/*
 * Logs a user in through PurposeLoginService and returns the response as AuthData. The login
 * Single first runs doOnSuccess, which hands the username, password and the ICAuthProvider.PURPOSE
 * constant to setCredentials and the response token to setToken. It then maps the response through
 * TokenMapper. Social login and the ElraTec token call are not supported by this provider.
 */
package auth.login

import android.content.SharedPreferences
import app.auth.AuthProviderBase
import app.auth.social.SocialLoginUser
import app.auth.support.AuthData
import com.cysanix.auth.common.TokenType
import com.cysanix.auth.providers.ICAuthProvider
import com.cysanix.auth.providers.belralin.model.ElraTecLinkResponse
import com.cysanix.auth.providers.purpose.PurposeLoginService
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class PurposeAuthProvider(
        private val service: PurposeLoginService,
        override val sharedPrefs: SharedPreferences,
        override val tokenType: TokenType) : AuthProviderBase() {

    override fun login(username: String, password: String): Single<AuthData> {
        return service.login(LoginRequest(username, password))
                .doOnSuccess(Consumer { response ->
                    setCredentials(username, password, ICAuthProvider.PURPOSE)
                    // The token can be null, because TokenResponse2 declares it String?.
                    setToken(response.token)
                })
                .map(TokenMapper)
    }

    override fun socialLogin(response: SocialLoginUser): Single<AuthData> {
        // This is thrown when the method is called, before any Single exists, so callers get the
        // exception directly rather than as an error emission.
        throw UnsupportedOperationException()
    }

    override fun getElraTecToken(token: String, deviceId: String, optaId: String): Single<ElraTecLinkResponse> {
        throw UnsupportedOperationException()
    }

    /**
     * TokenResponse2 already implements AuthData, so apply returns its argument unchanged and only
     * widens the type.
     */
    private object TokenMapper : Function<TokenResponse2, AuthData> {

        override fun apply(it: TokenResponse2) = it

    }

}
