/*
 * Defines an Exception subclass whose only data is the message passed in.
 */
package app.error

class ValidationException(message: String) : Exception(message)
