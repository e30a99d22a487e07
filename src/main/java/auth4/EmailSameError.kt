/*
 * Raised by parseServerError for a 400 response with code email_same.
 */
package auth4

class EmailSameError(override val errorMessage: String) : MessageException(errorMessage)
