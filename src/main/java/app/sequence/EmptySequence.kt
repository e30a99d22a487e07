/*
 * An empty sequence whose drop returns this same object for any count.
 */
package app.sequence

internal object EmptySequence : DroppableSequence<Nothing> {
    override fun iterator(): Iterator<Nothing> = emptyList<Nothing>().iterator()
    override fun drop(n: Int): Sequence<Nothing> = EmptySequence
}
