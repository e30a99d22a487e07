/*
 * Lazily yields only the first element for each key, and the seen set grows by one entry per
 * distinct key.
 */
package app.sequence

internal class DistinctIterator<T, K>(private val source: Iterator<T>, private val keySelector: (T) -> K) : AbstractIterator<T>() {
    private val seen = HashSet<K>()

    override fun computeNext() {
        while (source.hasNext()) {
            val next = source.next()
            val key = keySelector(next)
            // add returns false for a key already seen. For example, keys 1, 2, 1, 3 yield the
            // 1st, 2nd and 4th elements.
            if (seen.add(key)) {
                setNext(next)
                return
            }
        }
        done()
    }
}
