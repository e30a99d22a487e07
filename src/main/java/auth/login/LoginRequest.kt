/*
 * Holds the email and password that PurposeAuthProvider passes to PurposeLoginService.login.
 */
package auth.login

class LoginRequest(val email: String, val password: String)
