/*
 * Each iterator gets a fresh seen set, so duplicates are removed within one pass only.
 */
package app.sequence

class DistinctSequence<T, K>(private val source: Sequence<T>, private val keySelector: (T) -> K) : Sequence<T> {
    override fun iterator(): Iterator<T> = DistinctIterator(source.iterator(), keySelector)
}
