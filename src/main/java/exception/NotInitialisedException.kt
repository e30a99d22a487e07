/*
 * An IllegalStateException with a fixed message, for use before ICBridge is initialised.
 */
package exception

class NotInitialisedException : IllegalStateException(
    "ICBridge has not been initialised. Call IcBridge.init() first."
)
