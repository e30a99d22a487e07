/*
 * Raised by parseServerError for a 400 response with code invalid_request.
 */
package auth4

class InvalidRequestError(override val errorMessage: String) : MessageException(errorMessage)
