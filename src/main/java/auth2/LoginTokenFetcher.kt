/*
 * Runs after login completes, ignores the Unit it receives, and reads the current bearer token
 * from the repository as a BearerToken.
 */
package auth2

import app.auth.support.AuthData
import app.AppConfig as ElraTecAuth
import io.reactivex.SingleSource
import io.reactivex.functions.Function

object LoginTokenFetcher : Function<Unit, SingleSource<out AuthData>> {
    override fun apply(it: Unit): SingleSource<out AuthData> {
        return ElraTecAuth.favouritesRepository.getBearerToken()
            .map(BearerTokenMapper)
    }
}
