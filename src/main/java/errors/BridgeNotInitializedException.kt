/*
 * An IllegalStateException with a fixed message, for use before BridgeUi is initialised.
 */
package errors

class BridgeNotInitializedException : IllegalStateException(
    "BridgeUi has not been initialised. Call BridgeUi.initialize() first."
)
