/*
 * Checks rules that sit under the screens: the ticket cache DAO replacing rows by id and keeping
 * every column, RegexInputFilter accepting or rejecting a typed insertion, and WaiverMapper
 * merging saved answers into questions and mapping them back. Robolectric supplies the application
 * context that the database needs.
 */
package ticketing

import android.text.SpannedString
import app.ticketing.model.RegexInputFilter
import app.ticketing.waiver.WaiverMapper
import com.belralin.icutils.utils.CoroutineDispatchers
import com.cysanix.ticketing.data.model.ApiWaiver
import com.cysanix.ticketing.data.model.ApiWaiverQuestion
import com.cysanix.ticketing.data.model.TicketWalletEventMetaData
import com.cysanix.ticketing.data.model.TicketWalletSingleTicketData
import com.cysanix.ticketing.data.model.TicketWalletTicketDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TicketingRulesTest {

    @Test
    fun ticketCacheKeepsEveryColumnAndReplacesById() = runBlocking(Dispatchers.IO) {
        val dao = TicketWalletTicketDatabase.getInstance(RuntimeEnvironment.getApplication())!!.ticketWalletTicketDao()
        // Removes rows left by other tests, so the count and order below depend only on these
        // three inserts.
        dao.deleteAll()
        dao.insert(TicketWalletSingleTicketData(id = "a", eventStart = "2030-01-01T15:00:00Z", status = "EXPIRED", attended = false, year = 2029))
        dao.insert(TicketWalletSingleTicketData(id = "b", eventStart = "2030-02-01T15:00:00Z", status = "BARCODE_PENDING",
            metadata = TicketWalletEventMetaData("9", "57", "64"), transferable = true, price = 12.5, isSeasonTicket = true))
        // A second insert with id "a" replaces the first row entirely. Fields that the new object
        // leaves unset, such as attended and year, come back null.
        dao.insert(TicketWalletSingleTicketData(id = "a", eventStart = "2030-01-01T15:00:00Z", status = "CANCELLED"))

        val cached = dao.getTickets()
        // Two rows result, not three, with "b" before the replaced "a".
        assertEquals(listOf("b", "a"), cached.map { it.id })
        // The third value given to TicketWalletEventMetaData is read back as awayTeamId.
        assertEquals("64", cached[0].metadata?.awayTeamId)
        assertEquals(true, cached[0].transferable)
        assertEquals(12.5, cached[0].price, 0.0)
        assertEquals(true, cached[0].isSeasonTicket)
        assertEquals("CANCELLED", cached[1].status)
        assertNull(cached[1].attended)
        assertNull(cached[1].year)
    }

    @Test
    fun redeemCodeFilterDropsInsertionsOutsideThePattern() {
        val filter = RegexInputFilter("[A-Z,0-9]+")
        assertEquals("AB12", filter.filter("AB12", 0, 4, SpannedString(""), 0, 0).toString())
        // Lowercase text does not match, and the whole insertion is dropped.
        assertEquals("", filter.filter("ab", 0, 2, SpannedString(""), 0, 0).toString())
        // "A-1" is dropped as a whole even though "A" and "1" match on their own, because the
        // hyphen does not match.
        assertEquals("", filter.filter("A-1", 0, 3, SpannedString(""), 0, 0).toString())
    }

    @Test
    fun waiverKeepsEarlierAnswersByQuestionAndMapsBackInOrder() = runBlocking {
        val mapper = WaiverMapper(CoroutineDispatchers())
        val questions = listOf(ApiWaiverQuestion("Rules?", null), ApiWaiverQuestion("Age?", null))
        // The saved waiver answers only "Age?", so saved answers are matched to questions by their
        // text.
        val item = mapper.mapWaiver("t-1", "Adult", questions, ApiWaiver(listOf(ApiWaiverQuestion("Age?", "NO"))))

        // Each id is the question's index as a string, and order counts from 1: "0" to 1, then "1"
        // to 2.
        assertEquals(listOf("0" to 1, "1" to 2), item.questions.map { it.id to it.order })
        assertEquals(listOf(null, "NO"), item.questions.map { it.answer })
        // Mapping the item back returns the question texts in their original order, with the
        // merged answers.
        assertEquals(listOf("Rules?" to null, "Age?" to "NO"), mapper.mapWaiver(item).questions.map { it.question to it.answer })
    }
}
