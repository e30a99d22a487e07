/*
 * Logs out through the repository each time it is subscribed, then signals completion.
 */
package auth2

import app.AppConfig as ElraTecAuth
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

object LogoutEmitter : CompletableOnSubscribe {
    override fun subscribe(it: CompletableEmitter) {
        ElraTecAuth.favouritesRepository.logout()
        it.onComplete()
    }
}
