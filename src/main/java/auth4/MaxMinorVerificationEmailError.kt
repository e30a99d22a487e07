/*
 * Raised by parseServerError for a 403 response with code max_minor_verification_email.
 */
package auth4

class MaxMinorVerificationEmailError(override val errorMessage: String) : MessageException(errorMessage)
