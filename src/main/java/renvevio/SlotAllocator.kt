package renvevio

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlin.coroutines.resume

/**
 * Keeps a growable array of slots, hands free ones out and takes them back,
 * keeping the subscription count up to date.
 */
abstract class SlotAllocator<S : AllocatableSlot<in SlotAllocator<S>>> {
    // Number of allocated slots
    protected var size = 0
        private set
    // Array with all the allocated slots
    protected var slots: Array<S?>? = null
        private set
    // Index to start looking for a free slot from
    private var nextIndex = 0
    // Subscription count, updated when slots are allocated and freed
    private var subscriptCount: MutableStateFlow<Int>? = null

    // Finds a free slot, creating the array or doubling it when it is full
    protected fun allocate(): S {
        // Read under the lock but updated after it, so the counter is never changed while the lock
        // is held.
        val subscriptCount: MutableStateFlow<Int>?
        val slot = synchronized(this) {
            val slots = when (val curSlots = slots) {
                // The first allocation creates two slots. Once every slot is taken the array
                // doubles, from 2 to 4 to 8.
                null -> newArray(2).also { slots = it }
                else -> if (size >= curSlots.size) curSlots.copyOf(2 * curSlots.size).also { slots = it } else curSlots
            }
            var index = nextIndex
            var slot: S
            // Here the array always has more slots than size, so scanning from nextIndex and
            // wrapping to 0 can reach a slot not yet taken.
            while (true) {
                slot = slots[index] ?: newSlot().also { slots[index] = it }
                if (++index >= slots.size) index = 0
                if (slot.tryAllocate(this)) break // break when found an empty slot
            }
            // The next search starts just after the slot that was taken.
            nextIndex = index
            size++
            subscriptCount = this.subscriptCount // retrieve the state under lock
            slot
        }
        // one more subscriber
        subscriptCount?.update { it + 1 }
        return slot
    }

    // Releases the slot and resumes the continuations it was holding
    protected fun free(slot: S) {
        val subscriptCount: MutableStateFlow<Int>?
        val resumes = synchronized(this) {
            size--
            subscriptCount = this.subscriptCount // retrieve the state under lock
            // With no slots in use, the next search starts again from index 0.
            if (size == 0) nextIndex = 0
            slot.takeWaiters(this)
        }
        // Continuations resume outside the lock, so resumed code never runs while this allocator
        // is locked.
        for (cont in resumes) cont?.resume(Unit)
        // one subscriber less
        subscriptCount?.update { it - 1 }
    }

    // Creates a new slot
    protected abstract fun newSlot(): S

    // Creates a new array for the slots
    protected abstract fun newArray(size: Int): Array<S?>
}
