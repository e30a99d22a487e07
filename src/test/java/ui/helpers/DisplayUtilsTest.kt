/*
 * Checks, under Robolectric with the application as Context, that toFuzzyDates gives relative
 * phrases for recent times and day, short month and year for an old one, and that
 * getResizedMediaUrl appends width and webp format.
 */
package ui.helpers

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class DisplayUtilsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun datesReadAsHowLongAgo() {
        val now = LocalDateTime.now()

        assertEquals("Just now", now.minusSeconds(20).toFuzzyDates(context))
        assertEquals("1 minute ago", now.minusSeconds(90).toFuzzyDates(context))
        assertEquals("5 hours ago", now.minusHours(5).toFuzzyDates(context))
        assertEquals("Yesterday", now.minusHours(30).toFuzzyDates(context))
        assertEquals("3 Jan 2020", LocalDateTime.of(2020, 1, 3, 9, 0).toFuzzyDates(context))
    }

    @Test
    fun mediaUrlsAskForTheViewWidth() {
        assertEquals("a.jpg?width=300&format=webp", "a.jpg".getResizedMediaUrl(300))
        // An existing query is kept, and the new parameters follow it after an ampersand.
        assertEquals("a.jpg?v=2&width=300&format=webp", "a.jpg?v=2".getResizedMediaUrl(300))
    }
}
