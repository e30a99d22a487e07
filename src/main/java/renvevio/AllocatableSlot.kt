/*
 * Slot contract: claim the slot for an owner, and return the waiting continuations on release.
 */
package renvevio

import kotlin.coroutines.Continuation

abstract class AllocatableSlot<F> {
    abstract fun tryAllocate(flow: F): Boolean
    abstract fun takeWaiters(flow: F): Array<Continuation<Unit>?>
}
