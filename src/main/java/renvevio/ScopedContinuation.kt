package renvevio

import kotlinx.coroutines.internal.x_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * Scope bound to the caller's context and continuation, used by invokeScoped.
 */
internal class ScopedContinuation<T>(context: CoroutineContext, continuation: Continuation<T>) :
    x_2<T>(context, continuation) {
    override fun P(exception: Throwable): Boolean = K(exception)
}
