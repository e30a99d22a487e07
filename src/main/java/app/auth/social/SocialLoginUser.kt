/*
 * Holds a user's details from a social sign-in, and exposes the access token as the AuthData
 * token.
 */
package app.auth.social

import app.auth.support.AuthData

class SocialLoginUser(
    val firstName: String,
    val surname: String,
    val email: String,
    val socialProvider: SocialProvider,
    val providerKey: String,
    val accessToken: String
) : AuthData {
    override val token: String get() {
        return accessToken
    }
}
