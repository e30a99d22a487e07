/*
 * Raised by parseServerError for a 400 response with code refresh_token_malformed.
 */
package auth4

class RefreshTokenMalformedError(override val errorMessage: String) : MessageException(errorMessage)
