/*
 * Raised by parseServerError for a 400 response with code user_id_invalid.
 */
package auth4

class UserIdInvalidError(override val errorMessage: String) : MessageException(errorMessage)
