/*
 * A sequence that provides its own drop method, which returns another Sequence.
 */
package app.sequence

interface DroppableSequence<T>: Sequence<T> {
    fun drop(index: Int): Sequence<T>
}
