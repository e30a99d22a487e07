/*
 * Base for continuations whose context is always EmptyCoroutineContext. The constructor throws
 * IllegalArgumentException for a completion carrying any other context; a null completion is
 * accepted.
 */
package coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal abstract class RestrictedContinuationImpl(completion: Continuation<Any?>?) :
    BaseContinuationImpl(completion) {
    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    init {
        require(completion == null || completion.context == EmptyCoroutineContext) {
            "Coroutines with restricted suspension must have EmptyCoroutineContext"
        }
    }
}
