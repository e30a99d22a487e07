/*
 * Lets the wrapped sequence be iterated only once. The atomic getAndSet hands it to exactly one
 * caller, even across threads, and any later call throws IllegalStateException.
 */
package app.sequence

import java.util.concurrent.atomic.AtomicReference

class ConsumableSequence<T>(sequence: Sequence<T>) : Sequence<T> {
    private val sourceRef = AtomicReference<Sequence<T>?>(sequence)

    override fun iterator(): Iterator<T> {
        return (sourceRef.getAndSet(null)
            ?: error("This sequence can be consumed only once."))
            .iterator()
    }
}
