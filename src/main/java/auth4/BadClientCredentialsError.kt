/*
 * Raised by parseServerError for a 401 response with code bad_client_credentials.
 */
package auth4

class BadClientCredentialsError(override val errorMessage: String) : MessageException(errorMessage)
