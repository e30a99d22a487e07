/*
 * Raised by parseServerError for a 404 response with code client_not_found.
 */
package auth4

class ClientNotFoundError(override val errorMessage: String) : MessageException(errorMessage)
