/*
 * Holds the current access token as a decoded JWT, stored in shared preferences and replayed to
 * observers by a BehaviorSubject. Construction seeds the subject from the saved token, and
 * saveToken and clear update the subject and storage together.
 */
package auth5

import android.app.Application
import com.auth0.android.jwt.DecodeException
import com.auth0.android.jwt.JWT
import com.belralin.icutils.utils.Optional
import com.cysanix.fs.auth.data.model.TokenResponse
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class TokenStore(private val context: Application) {
    private val subject = BehaviorSubject.create<Optional<JWT>>()

    fun observe(): Observable<Optional<JWT>> = subject

    /**
     * Each branch emits one value, so subscribers get a state at once. A missing or undecodable
     * saved token becomes an empty Optional.
     */
    init {
        val token = loadToken()?.accessToken
        if (token != null) {
            try {
                subject.onNext(Optional(JWT(token)))
            } catch (e: DecodeException) {
                subject.onNext(Optional<JWT>(null))
            }
        } else {
            subject.onNext(Optional<JWT>(null))
        }
    }

    fun saveToken(token: TokenResponse) {
        subject.onNext(Optional(JWT(token.accessToken)))
        token.saveToSharedPreferences(context)
    }

    fun loadToken(): TokenResponse? = TokenResponse.fromSharedPrefences(context)

    fun clear(){
        subject.onNext(Optional<JWT>(null))
        TokenResponse.clearSavedToken(context)
    }
}
