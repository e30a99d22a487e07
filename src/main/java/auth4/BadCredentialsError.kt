/*
 * Raised by parseServerError for a 400 response with code bad_credentials.
 */
package auth4

class BadCredentialsError(override val errorMessage: String) : MessageException(errorMessage)
