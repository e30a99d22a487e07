/*
 * Wraps a refreshed token string as AuthData, dropping any "Bearer " text.
 */
package auth2

import app.auth.support.AuthData
import io.reactivex.functions.Function

object RefreshTokenMapper : Function<String, AuthData> {
    override fun apply(it: String): AuthData = BearerToken(it)
}
