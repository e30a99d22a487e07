/*
 * Base for authentication providers that keep their token, saved credentials, provider label and
 * free-form metadata in one SharedPreferences supplied by the subclass. Reading token returns the
 * stored token while isTokenValid accepts it. Otherwise it re-runs the subclass login with the
 * stored username and password through refreshToken. logout wipes the whole preferences file, so
 * credentials and metadata are removed along with the token.
 */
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
import app.auth.support.isTokenValid

abstract class AuthProviderBase {
    abstract val sharedPrefs: SharedPreferences

    open val token: Single<String> get() {

        // A missing key and a stored token that fails isTokenValid both fall back to refreshToken.
        // The mapper then takes the token from the new AuthData; a null token there makes map
        // throw, which ends the Single with an error.
        return when (sharedPrefs.contains("prefToken")) {
            true -> (sharedPrefs.getString("prefToken", "")
                .takeIf { isTokenValid(it) }?.let { Single.just(it) }
                ?: refreshToken().map(ResponseTokenMapper))
            false -> refreshToken().map(RefreshTokenMapper)
        }
    }

    abstract val tokenType: TokenType

    open fun getLastToken() = sharedPrefs.getString("prefToken", null)

    open fun getCredentials(): Pair<String, String>? {
        // Both keys must be present; if only one is stored, this returns null and refreshToken
        // fails.
        if (!sharedPrefs.contains("prefUsername") || !sharedPrefs.contains("prefPassword")) {
            return null
        }
        return Pair(requireNotNull(sharedPrefs.getString("prefUsername", "")),
                requireNotNull(sharedPrefs.getString("prefPassword", "")))
    }

    /**
     * Shares the prefProvider key with setSocialProvider, so whichever runs last decides the
     * stored value.
     */
    open fun setCredentials(username: String, password: String, provider: ICAuthProvider) {
        sharedPrefs.edit()
                .putString("prefProvider", provider.name)
                .putString("prefUsername", username)
                .putString("prefPassword", password)
                .apply()
    }

    /**
     * On Android, putString with a null value removes the key, so after setToken(null) the next
     * token read goes through refreshToken.
     */
    open fun setToken(token: String?) {
        sharedPrefs.edit()
            .putString("prefToken", token)
            .apply()
    }

    abstract fun login(username: String, password: String): Single<AuthData>

    abstract fun socialLogin(socialLoginResponse: SocialLoginUser): Single<AuthData>

    open fun refreshToken(): Single<AuthData> {
        // Without stored credentials, the Single fails with NetworkException and login is never
        // called.
        val creds = getCredentials() ?: return Single.error(NetworkException())

        return login(creds.first, creds.second)
    }

    /**
     * Metadata sits beside the pref keys in the same file, so a key with a matching name would
     * overwrite them, and logout erases metadata too.
     */
    open fun setMetadata(key: String, value: String) =
        sharedPrefs.edit().putString(key, value).apply()

    /**
     * A missing key returns an empty string, not null.
     */
    open fun getMetadata(key: String) =
        sharedPrefs.getString(key, "")

    open fun setSocialProvider(provider: SocialProvider) {
        sharedPrefs.edit()
            .putString("prefProvider", provider.label)
            .apply()
    }

    open fun logout(): Completable =
        Completable.create {
            sharedPrefs.edit().clear().apply()
            it.onComplete()
        }

    abstract fun getElraTecToken(
        token: String,
        elraTecSecret: String,
        elraTecId: String
    ): Single<ElraTecLinkResponse>

    private object ResponseTokenMapper : Function<AuthData, String> {
        override fun apply(t: AuthData): String {
            return t.token!!
        }
    }

    private object RefreshTokenMapper : Function<AuthData, String> {
        override fun apply(t: AuthData): String {
            return t.token!!
        }
    }
}
