/*
 * Checks that IntRange and IntProgressionIterator stop at their last value. A range ending at
 * Int.MAX_VALUE yields exactly three values without wrapping, a reversed range is empty, and
 * nextInt past the end throws NoSuchElementException.
 */
package ranges

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class IntRangeTest {

    @Test
    fun iteratesToEndInclusiveThenStops() {
        assertEquals(listOf(Int.MAX_VALUE - 2, Int.MAX_VALUE - 1, Int.MAX_VALUE),
            IntRange(Int.MAX_VALUE - 2, Int.MAX_VALUE).toList())
        assertEquals(emptyList<Int>(), IntRange(3, 1).toList())

        val iterator = IntProgressionIterator(0, 4, 2)
        assertEquals(listOf(0, 2, 4), listOf(iterator.nextInt(), iterator.nextInt(), iterator.nextInt()))
        assertFalse(iterator.hasNext())
        try {
            iterator.nextInt()
            throw AssertionError("nextInt past the end must throw")
        } catch (expected: NoSuchElementException) {
        }
    }
}
