/*
 * Wraps a token string as AuthData, removing every "Bearer " occurrence.
 */
package auth2

import app.auth.support.AuthData

class BearerToken(token: String) : AuthData {

    override val token: String = token.replace("Bearer ", "")
}
