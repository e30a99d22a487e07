/*
 * Raised by parseServerError for a 400 response with code invalid_scope.
 */
package auth4

class InvalidScopeError(override val errorMessage: String) : MessageException(errorMessage)
