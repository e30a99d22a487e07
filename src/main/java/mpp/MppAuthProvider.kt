/*
 * Signs users in through the MPP login service and, when the login succeeds, keeps their username,
 * password and token through AuthProviderBase's setCredentials and setToken.
 */
package mpp

import android.content.SharedPreferences
import app.auth.AuthProviderBase
import app.auth.social.SocialLoginUser
import app.auth.support.AuthData
import auth.login.LoginRequest
import com.cysanix.auth.common.TokenType
import com.cysanix.auth.providers.ICAuthProvider
import com.cysanix.auth.providers.belralin.model.ElraTecLinkResponse
import com.cysanix.auth.providers.mpp.MppLoginService
import io.reactivex.Single

/**
 * Signs in with the MPP provider's login service and keeps its token and credentials in prefs.
 */
class MppAuthProvider(
    private val service: MppLoginService,
    override val sharedPrefs: SharedPreferences,
    override val tokenType: TokenType
) : AuthProviderBase() {

    override fun login(username: String, password: String): Single<AuthData> =
        service.login(LoginRequest(username, password))
            .doOnSuccess {
                setCredentials(username, password, ICAuthProvider.MPP)
                setToken(it.token)
            }
            .map { it }

    override fun socialLogin(socialLoginResponse: SocialLoginUser): Single<AuthData> {
        // The call throws at once rather than returning a failing Single, so no subscriber's error
        // handler sees it.
        throw UnsupportedOperationException()
    }

    override fun getElraTecToken(token: String, elraTecSecret: String, elraTecId: String): Single<ElraTecLinkResponse> =
        service.getElraTecToken(token, elraTecSecret, elraTecId)
}
