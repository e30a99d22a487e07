/*
 * Coroutine context element carrying a Throwable, looked up in a context through its companion
 * Key.
 */
package renvevio

import kotlin.coroutines.CoroutineContext

internal class FailureElement(@JvmField val cause: Throwable) : CoroutineContext.Element {
    override val key: CoroutineContext.Key<*> = Key

    companion object Key : CoroutineContext.Key<FailureElement>
}
