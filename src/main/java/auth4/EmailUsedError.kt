/*
 * Raised by parseServerError for a 400 response with code email_used.
 */
package auth4

class EmailUsedError(override val errorMessage: String) : MessageException(errorMessage)
