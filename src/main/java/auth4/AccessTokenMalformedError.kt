/*
 * Raised by parseServerError for a 400 response whose error code is access_token_malformed.
 */
package auth4

class AccessTokenMalformedError(override val errorMessage: String) : MessageException(errorMessage)
