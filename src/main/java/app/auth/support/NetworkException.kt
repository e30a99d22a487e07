/*
 * Marker throwable with no message or cause, recognised only by its type.
 */
package app.auth.support

class NetworkException : Throwable()
