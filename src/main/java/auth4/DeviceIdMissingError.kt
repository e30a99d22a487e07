/*
 * Raised by parseServerError for a 400 response with code device_id_missing.
 */
package auth4

class DeviceIdMissingError(override val errorMessage: String) : MessageException(errorMessage)
