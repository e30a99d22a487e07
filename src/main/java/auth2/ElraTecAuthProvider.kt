/*
 * Supplies JWT authentication by passing each operation to the favouritesRepository reached
 * through the aliased config object. Token reads and refreshes go through the auth2 mappers, which
 * drop the "Bearer " text. Login first runs the repository login, then fetches the bearer token in
 * a second step.
 */
package auth2

import android.content.SharedPreferences
import app.auth.AuthProviderBase
import app.auth.social.SocialLoginUser
import app.auth.support.AuthData
import com.cysanix.auth.common.TokenType
import com.cysanix.auth.providers.belralin.model.ElraTecLinkResponse
import app.AppConfig as ElraTecAuth
import io.reactivex.Completable
import io.reactivex.Single

class ElraTecAuthProvider(override val sharedPrefs: SharedPreferences) : AuthProviderBase() {

    override val tokenType: TokenType
        get() = TokenType.JWT

    override val token: Single<String>
        get() = ElraTecAuth.favouritesRepository.getBearerToken().map(BearerTokenStripper)

    override fun login(username: String, password: String): Single<AuthData> {
        // toSingleDefault turns the completed login into a Single of Unit, so LoginTokenFetcher
        // runs only after login succeeds; a login error reaches the caller without a token fetch.
        return ElraTecAuth.favouritesRepository.login(username, password).toSingleDefault(Unit).flatMap(LoginTokenFetcher)
    }

    /**
     * The repository logout runs on each subscription, and completion is signalled once it
     * returns.
     */
    override fun logout(): Completable = Completable.create(LogoutEmitter)

    override fun refreshToken(): Single<AuthData> {
        // The refreshed string is wrapped as a BearerToken, so any "Bearer " text is dropped.
        return ElraTecAuth.favouritesRepository.refreshAccessToken()
            .map(RefreshTokenMapper)
    }

    /**
     * Social login and ElraTec linking throw as soon as they are called, before any Single is
     * built.
     */
    override fun socialLogin(response: SocialLoginUser): Single<AuthData> {
        throw UnsupportedOperationException()
    }

    override fun getElraTecToken(token: String,
                                  deviceId: String,
                                  optaId: String): Single<ElraTecLinkResponse> {
        throw UnsupportedOperationException()
    }
}
