/*
 * Raised by parseServerError for a 400 response with code minor_account_verified.
 */
package auth4

class MinorAccountVerifiedError(override val errorMessage: String) : MessageException(errorMessage)
