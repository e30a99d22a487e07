/*
 * Returns the token with a "Bearer " prefix; an already prefixed token is returned unchanged.
 */
package auth

internal fun bearerHeader(token: String) = when {
    token.startsWith("Bearer ") -> token
    else -> "Bearer $token"
}
