/*
 * Iterates an array front to back; calling next past the end throws NoSuchElementException and
 * leaves the position unchanged.
 */
package kotlin.jvm.internal

private class b_2<T>(array: Array<T>) : Iterator<T> {

    private var f = 0
    private val g: Array<T> = array

    override fun hasNext(): Boolean {
        return f < g.size
    }

    override fun next(): T {
        try {
            return g[f++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            f--
            throw NoSuchElementException(e.message)
        }
    }
}
