package coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * Marks a continuation as finished once its intercepted continuation is released; it can't be used
 * again.
 */
internal object CompletedContinuation : Continuation<Any?> {
    override val context: CoroutineContext
        get() = error("This continuation is already complete")

    override fun resumeWith(result: Result<Any?>) {
        error("This continuation is already complete")
    }
}
