/*
 * Raised by parseServerError for a 403 response with code max_reset_email.
 */
package auth4

class MaxResetEmailError(override val errorMessage: String) : MessageException(errorMessage)
