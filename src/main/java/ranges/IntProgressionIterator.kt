package ranges

import java.util.NoSuchElementException

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
class IntProgressionIterator(start: Int, private val end: Int, private val step: Int) : IntIterator() {
    /**
     * Empty when start already lies beyond end in the direction of step.
     */
    private var hasNext: Boolean = if (step > 0) start <= end else start >= end
    private var next: Int = if (hasNext) start else end

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // Stopping on an exact match with end avoids stepping past Int.MAX_VALUE, so end must be
        // reachable from start in whole steps.
        if (value == end) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value
    }
}
