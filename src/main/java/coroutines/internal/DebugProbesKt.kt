/*
 * Coroutine creation, resume and suspend hooks that do nothing; creation hands back its argument
 * unchanged.
 */
package coroutines.internal

import kotlin.coroutines.Continuation

internal fun <T> probeCoroutineCreated(completion: Continuation<T>): Continuation<T> {
    return completion
}

internal fun probeCoroutineResumed(frame: Continuation<*>) {
}

internal fun probeCoroutineSuspended(frame: Continuation<*>) {
}
