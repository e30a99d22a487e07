package com.cysanix.auth.common

/**
 * What a provider's token is: a JWT, or a session id kept in cookies.
 */
enum class TokenType {
    JWT,
    SESSION_ID
}
