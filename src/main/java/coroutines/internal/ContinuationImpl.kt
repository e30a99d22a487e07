/*
 * Gives a continuation a context and caches the interceptor-wrapped form of itself. intercepted()
 * asks the context's ContinuationInterceptor once and keeps the result, so repeated calls return
 * the same object. releaseIntercepted() hands that wrapper back to the interceptor and then marks
 * the cache as CompletedContinuation.
 */
package coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

internal abstract class ContinuationImpl(
    completion: Continuation<Any?>?,
    private val savedContext: CoroutineContext?
) : BaseContinuationImpl(completion) {

    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    /**
     * Throws NullPointerException when no context was saved, for example when built with a null
     * completion.
     */
    override val context: CoroutineContext
        get() = savedContext!!

    @Transient
    private var interceptedContinuation: Continuation<Any?>? = null

    fun intercepted(): Continuation<Any?> {
        var continuation = interceptedContinuation
        if (continuation == null) {
            continuation = context[ContinuationInterceptor]?.interceptContinuation(this) ?: this
            interceptedContinuation = continuation
        }
        return continuation
    }

    override fun releaseIntercepted() {
        val continuation = interceptedContinuation
        // The cache equals this when no interceptor wrapped it, so there is nothing to release.
        if (continuation != null && continuation !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(continuation)
        }
        // marks this continuation as finished
        interceptedContinuation = CompletedContinuation
    }
}
