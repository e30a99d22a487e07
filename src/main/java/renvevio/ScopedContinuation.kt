/*
 * Scope coroutine that resumes the given continuation with its result; a cancelled child cancels
 * this coroutine with the child's exception. The suppression permits extending the
 * library-internal ScopeCoroutine.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package renvevio

import kotlinx.coroutines.internal.ScopeCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

internal class ScopedContinuation<T>(context: CoroutineContext, continuation: Continuation<T>) :
    ScopeCoroutine<T>(context, continuation) {
    override fun childCancelled(exception: Throwable): Boolean = cancelCoroutine(exception)
}
