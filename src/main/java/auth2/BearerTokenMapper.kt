/*
 * Turns a raw string into a BearerToken, dropping any "Bearer " text.
 */
package auth2

import io.reactivex.functions.Function

object BearerTokenMapper : Function<String, BearerToken> {
    override fun apply(it: String): BearerToken = BearerToken(it)
}
