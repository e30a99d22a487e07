/*
 * Raised by parseServerError for a 400 response with code error_json.
 */
package auth4

class JsonFormatError(override val errorMessage: String) : MessageException(errorMessage)
