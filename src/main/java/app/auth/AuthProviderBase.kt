package app.auth

import android.content.SharedPreferences
import com.cysanix.auth.common.TokenType
import com.cysanix.auth.providers.ICAuthProvider
import com.cysanix.auth.providers.belralin.model.ElraTecLinkResponse
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function
import app.auth.social.SocialLoginUser
import app.auth.social.SocialProvider
import app.auth.support.AuthData
import app.auth.support.NetworkException
import support.isTokenValid

abstract class AuthProviderBase {
    abstract fun getSharedPrefs(): SharedPreferences

    open fun getToken(): Single<String> {

        return when (getSharedPrefs().contains("prefToken")) {
            true -> (getSharedPrefs().getString("prefToken", "")
                .takeIf { it.isTokenValid() }?.let { Single.just(it) }
                ?: refreshToken().map(ResponseTokenMapper))
            false -> refreshToken().map(RefreshTokenMapper)
        }
    }

    abstract fun getTokenType(): TokenType

    open fun getLastToken() = getSharedPrefs().getString("prefToken", null)

    open fun getCredentials(): Pair<String, String>? {
        if (!getSharedPrefs().contains("prefUsername") || !getSharedPrefs().contains("prefPassword")) {
            return null
        }
        return Pair(requireNotNull(getSharedPrefs().getString("prefUsername", "")),
                requireNotNull(getSharedPrefs().getString("prefPassword", "")))
    }

    open fun setCredentials(username: String, password: String, provider: ICAuthProvider) {
        getSharedPrefs().edit()
                .putString("prefProvider", provider.name)
                .putString("prefUsername", username)
                .putString("prefPassword", password)
                .apply()
    }

    open fun setToken(token: String) {
        getSharedPrefs().edit()
            .putString("prefToken", token)
            .apply()
    }

    abstract fun login(username: String, password: String): Single<AuthData>

    abstract fun socialLogin(socialLoginResponse: SocialLoginUser): Single<AuthData>

    open fun refreshToken(): Single<AuthData> {
        val creds = getCredentials() ?: return Single.error(NetworkException())

        return login(creds.first, creds.second)
    }

    open fun setMetadata(key: String, value: String) =
        getSharedPrefs().edit().putString(key, value).apply()

    open fun getMetadata(key: String) =
        getSharedPrefs().getString(key, "")

    open fun setSocialProvider(provider: SocialProvider) {
        getSharedPrefs().edit()
            .putString("prefProvider", provider.label)
            .apply()
    }

    open fun logout(): Completable =
        Completable.create {
            getSharedPrefs().edit().clear().apply()
            it.onComplete()
        }

    abstract fun getElraTecToken(
        token: String,
        elraTecSecret: String,
        elraTecId: String
    ): Single<ElraTecLinkResponse>

    private object ResponseTokenMapper : Function<AuthData, String> {
        override fun apply(t: AuthData): String {
            return t.token
        }
    }

    private object RefreshTokenMapper : Function<AuthData, String> {
        override fun apply(t: AuthData): String {
            return t.token
        }
    }
}
