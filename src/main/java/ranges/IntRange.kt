package ranges

/**
 * A range of values of type `Int`.
 */
class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {

    val start: Int get() = first
    val endInclusive: Int get() = last

    override fun isEmpty(): Boolean = first > last

    /**
     * All empty ranges are equal whatever their bounds, so hashCode gives every empty range -1 to
     * keep the two consistent.
     */
    override fun equals(other: Any?): Boolean =
            other is IntRange && (this.isEmpty() && other.isEmpty() ||
                    this.first == other.first && this.last == other.last)
    override fun hashCode(): Int =
            if (isEmpty()) -1 else (31 * first + last)

    override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Int. */
        val EMPTY: IntRange = IntRange(1, 0)
    }
}
