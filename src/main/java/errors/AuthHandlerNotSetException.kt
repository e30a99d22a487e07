/*
 * An IllegalStateException with a fixed message, for use before an auth handler is set.
 */
package errors

class AuthHandlerNotSetException : IllegalStateException(
    "No auth handler has been set. Call BridgeUi.setAuthHandler() first."
)
