/*
 * Raised by parseServerError for a 403 response with code max_verification_email.
 */
package auth4

class MaxVerificationEmailError(override val errorMessage: String) : MessageException(errorMessage)
