package coroutines.internal

import kotlin.coroutines.Continuation

/**
 * Base of the continuation classes here: holds the completion they resume. Subclasses that
 * intercept release that continuation in releaseIntercepted; here it does nothing.
 */
internal abstract class BaseContinuationImpl(val completion: Continuation<Any?>?) : Continuation<Any?> {
    protected open fun releaseIntercepted() {
    }
}
