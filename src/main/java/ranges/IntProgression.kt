package ranges

/**
 * A progression of values of type `Int` from [first] to [last] by [step]; IntRange is the one with
 * step 1.
 */
open class IntProgression(start: Int, endInclusive: Int, val step: Int) : Iterable<Int> {
    val first: Int = start

    /** The last value reached from start in whole steps, as the stdlib's progression computes it. */
    val last: Int = kotlin.ranges.IntProgression.fromClosedRange(start, endInclusive, step).last

    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)

    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last
}
