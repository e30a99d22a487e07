/*
 * Checks that DistinctSequence keeps only the first element for each key, treats a null key as one
 * key, and gives the same result when iterated again.
 */
package app.sequence

import org.junit.Assert.assertEquals
import org.junit.Test

class DistinctSequenceTest {

    @Test
    fun keepsTheFirstElementPerKeyAndEachIterationStartsAfresh() {
        val words = sequenceOf("apple", "avocado", null, "banana", "blueberry", null, "cherry")
        val byInitial = DistinctSequence(words) { it?.first() }

        // apple and avocado share 'a', and the two nulls share a null key; the repeated toList
        // shows keys seen before are not carried over.
        assertEquals(listOf("apple", null, "banana", "cherry"), byInitial.toList())
        assertEquals(listOf("apple", null, "banana", "cherry"), byInitial.toList())
    }
}
