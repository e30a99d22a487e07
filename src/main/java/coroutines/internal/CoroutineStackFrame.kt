/*
 * Lets a frame report the frame that called it and an optional stack trace element.
 */
package coroutines.internal

internal interface CoroutineStackFrame {
    public val callerFrame: CoroutineStackFrame?

    public fun getStackTraceElement(): StackTraceElement?
}
