/*
 * Drives the ticket wallet screens against a running back end: the grouped list of a fan's tickets
 * and its offline copy, the waiver sheet opened from a ticket, and barcode activation. Each test
 * signs one user in through TicketingTestHost.start, opens a screen, then polls with waitUntil
 * until the view model or the views show the loaded result. Results are checked in three places:
 * on screen, in view model state (viewState, ticket, activationResult), and in the ticket
 * database. That database lives for the whole process, so rows written by one test are still there
 * in the next.
 */
package ticketing

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import app.AppConfig
import app.databinding.RadioFormBinding
import app.ticketing.waiver.WaiverDialogFragment
import app.ticketing.waiver.WaiverQuestionItem
import app.ticketing.waiver.WaiverViewModel
import app.ticketing.waiver.bind
import androidx.lifecycle.ViewModelProvider
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import app.tickets.MyTicketsFragment
import com.cysanix.ticketing.data.model.TicketWalletEventData
import com.cysanix.ticketing.data.model.TicketWalletTicketDatabase
import com.cysanix.ticketing.ui.ticket.TicketActivity
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import ticketing.ui.ticket.TicketFragment
import ticketing2.R
import ticketing2.Ticketing
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class TicketWalletTest {

    /**
     * Destroys every activity that TicketingTestHost.host created during the test, so loads still
     * running cannot update a screen in the following test.
     */
    @After
    fun closeScreens() = TicketingTestHost.close()

    /**
     * Opens a fresh list of the signed-in fan's tickets and waits until the adapter holds more
     * than one item. It then measures the list and lays it out at 1080 by 4000 pixels. Without
     * that layout pass no view holders exist, and findViewHolderForAdapterPosition in row() would
     * return null.
     */
    private fun myTickets(): RecyclerView {
        val fragment = MyTicketsFragment.create()
        val list = TicketingTestHost.host(fragment).findViewById<RecyclerView>(R.id.myTicketsList)
        TicketingTestHost.waitUntil { (list.adapter?.itemCount ?: 0) > 1 }
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return list
    }

    /**
     * Reads the text of one TextView in the row at an adapter position. The !! means the row must
     * already be laid out, so call this only on a list returned by myTickets.
     */
    private fun row(list: RecyclerView, position: Int, id: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()

    @Test
    fun myTicketsAreGroupedByEventUpcomingFirstAndServedFromTheCacheWhenOffline() {
        TicketingTestHost.start("fan-1")
        // the cache is one per process: the tickets that earlier tests cached would show offline
        runBlocking(Dispatchers.IO) { TicketWalletTicketDatabase.getInstance(RuntimeEnvironment.getApplication())!!.ticketWalletTicketDao().deleteAll() }
        val list = myTickets()
        // fan-1's tickets become three adapter items.
        assertEquals(3, list.adapter!!.itemCount)
        // The first row is the upcoming Rovers match, with its two tickets shown together as the
        // quantity "x2".
        assertEquals("Hornets v Rovers" to "x2", row(list, 0, R.id.event_name) to row(list, 0, R.id.event_ticket_quantity))
        assertEquals("Hornets v City", row(list, 2, R.id.event_name))
        // The Hornets v City row at position 2 is drawn dimmed, at 0.6 alpha.
        assertEquals(0.6f, list.findViewHolderForAdapterPosition(2)!!.itemView.alpha)

        // Restarting with a token provider that always fails means the tickets cannot be fetched,
        // so the second list can only be built from the rows the first load stored in the
        // database.
        TicketingTestHost.start("fan-1", token = { Single.error(IllegalStateException("offline")) })
        val cached = myTickets()
        assertEquals(3, cached.adapter!!.itemCount)
    }

    @Test
    fun completedWaiverIsSavedAndMakesTheTicketUsable() {
        // fan-3's ticket t-3002 is one whose waiver is still unanswered.
        val ticket = openTicket("fan-3", "t-3002")
        val waiver = openWaiver(ticket)
        val list = { waiver.requireView().findViewById<RecyclerView>(R.id.recycler_view) }
        // The sheet's list holds six items. The loop below treats positions 1, 3 and 5 as the
        // three question rows.
        TicketingTestHost.waitUntil { waiver.view != null && list().adapter!!.itemCount == 6 }
        val state = ViewModelProvider(waiver)[WaiverViewModel::class.java].viewState
        // withIndex pairs each adapter position with a question index: position 1 goes with
        // question 0, 3 with 1, and 5 with 2.
        for ((question, position) in listOf(1, 3, 5).withIndex()) {
            // The list and the holder are looked up again on every pass instead of being kept,
            // because each wait idles the main looper and lets the list rebind.
            TicketingTestHost.waitUntil { list().findViewHolderForAdapterPosition(position) != null }
            list().findViewHolderForAdapterPosition(position)!!.itemView.findViewById<RadioButton>(R.id.option1_button).performClick()
            // Waiting until each answer shows in viewState applies the answers one at a time. The
            // next test clicks without these waits.
            TicketingTestHost.waitUntil { state.value.waiver!!.questions[question].answer == "YES" }
        }
        // The sheet's submit action is the view with id retry_button.
        val submit = waiver.requireView().findViewById<View>(R.id.retry_button)
        TicketingTestHost.waitUntil { submit.isEnabled }
        // Submitting saves the answers and then reloads the ticket, which the wait below observes.
        submit.performClick()
        // the ticket screen reloads the ticket, now usable
        TicketingTestHost.waitUntil { ticket.viewModel.ticket.value?.status == "BARCODE_ACTIVATED" }

        // Uses the same bearer token that start() saved, so the waiver is read back from the data
        // source rather than from the sheet's view model.
        val token = AppConfig.favouritesRepository.getBearerToken().blockingGet()
        val saved = runBlocking { Ticketing.waiverDataSource.getWaiver(token, "t-3002")!! }
        assertEquals(listOf("YES", "YES", "YES"), saved.questions.map { it.answer })
    }

    @Test
    fun answersGivenInQuickSuccessionAreAllKeptAndCompleteTheWaiver() {
        val ticket = openTicket("fan-1", "t-1002")
        val waiver = openWaiver(ticket)
        val list = { waiver.requireView().findViewById<RecyclerView>(R.id.recycler_view) }
        // Also waits for position 5 to have a holder, so all three radio buttons exist before any
        // click.
        TicketingTestHost.waitUntil { waiver.view != null && list().adapter!!.itemCount == 6 && list().findViewHolderForAdapterPosition(5) != null }
        // back to back, before any answer is written
        for (position in listOf(1, 3, 5)) {
            list().findViewHolderForAdapterPosition(position)!!.itemView.findViewById<RadioButton>(R.id.option1_button).performClick()
        }
        val submit = waiver.requireView().findViewById<View>(R.id.retry_button)
        TicketingTestHost.waitUntil { submit.isEnabled }
        val state = ViewModelProvider(waiver)[WaiverViewModel::class.java].viewState
        // All three answers being YES shows that no quick answer was overwritten by one applied
        // just before it.
        assertEquals(listOf("YES", "YES", "YES"), state.value.waiver!!.questions.map { it.answer })
    }

    @Test
    fun aReusedWaiverRowReportsOnlyTheAnswersGivenToItsNewQuestion() {
        // A single row binding is inflated on its own and bound twice, the way a recycled list
        // holder is reused.
        val row = RadioFormBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()), null, false)
        // The first bind gives the row a question already answered YES, with a listener that
        // ignores answers.
        row.bind(WaiverQuestionItem("q-1", 1, "I have read the ground regulations.", "YES")) {}
        val answers = mutableListOf<String>()
        // Rebinding to q-2, which has no answer, must not report the earlier YES to q-2's
        // listener.
        row.bind(WaiverQuestionItem("q-2", 2, "I will follow the stewards' instructions at all times.", null)) { answers += it }
        assertEquals(emptyList<String>(), answers)

        // A real tap after the rebind is reported exactly once, and the button stays checked.
        row.option1Button.performClick()
        assertEquals(listOf("YES"), answers)
        assertTrue(row.option1Button.isChecked)
    }

    /** Taps the ticket's complete button and returns the waiver sheet it opens. */
    private fun openWaiver(ticket: TicketFragment): WaiverDialogFragment {
        ticket.requireView().findViewById<View>(R.id.complete_button).performClick()
        // Waits for the sheet to be added to the ticket's fragment manager. single() then fails if
        // more than one waiver sheet was opened.
        TicketingTestHost.waitUntil { ticket.parentFragmentManager.fragments.any { it is WaiverDialogFragment } }
        return ticket.parentFragmentManager.fragments.filterIsInstance<WaiverDialogFragment>().single()
    }

    /**
     * Signs the user in, fetches their tickets, and wraps the chosen ticket alone in event data
     * with quantity "x1". It then starts TicketActivity with that data and returns the activity's
     * only fragment.
     */
    private fun openTicket(user: String, ticketId: String, token: (() -> Single<String>)? = null): TicketFragment {
        TicketingTestHost.start(user, token = token)
        val settings = RuntimeEnvironment.getApplication().contentResolver
        // Sets a fixed manual screen brightness in the system settings before the ticket screen
        // starts.
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 200)
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
        // blockingFirst takes the first emission of the tickets stream. The repository is called
        // with a "Bearer <user>" header directly, not through the token provider.
        val tickets = Ticketing.velbeLixRepo.getTickets("Bearer $user").blockingFirst().data!!
        val ticket = tickets.first { it.id == ticketId }
        // The ticket's eventName and sourceSystemEventId must be non-null, or !! throws here.
        val event = TicketWalletEventData(ticket.eventName!!, ticket.sourceSystemEventId!!, ticket.startDate, ticket.eventStart,
            ticket.sourceSystemVenueName, arrayOf(ticket), "x1", false)
        val intent = Intent(RuntimeEnvironment.getApplication(), TicketActivity::class.java).putExtra(TicketActivity.EXTRA_EVENT, event)
        val activity = Robolectric.buildActivity(TicketActivity::class.java, intent).setup().get()
        // single() requires the activity to hold exactly one fragment.
        return activity.supportFragmentManager.fragments.single() as TicketFragment
    }

    @Test
    fun activatingATicketIssuesItsBarcodeToThisPhone() {
        val fragment = openTicket("fan-2", "t-2001")
        val view = fragment.requireView()
        // Before activation, the ticket shows its activate button.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tickets_wallet_activate_ticket_button).visibility)

        view.findViewById<View>(R.id.tickets_wallet_activate_ticket_button).performClick()
        // The tap opens a confirmation dialog, and its send button starts the activation.
        ShadowDialog.getLatestDialog().findViewById<AppCompatButton>(R.id.btn_send).performClick()
        TicketingTestHost.waitUntil { fragment.viewModel.activationResult.value != null }
        // The second part of activationResult holds the activated ticket, and its barcode is
        // compared below.
        val barcode = fragment.viewModel.activationResult.value!!.second!!.barcode
        // Database reads run on the IO dispatcher.
        val stored = runBlocking(Dispatchers.IO) {
            TicketWalletTicketDatabase.getInstance(RuntimeEnvironment.getApplication())!!.ticketWalletTicketDao().getTickets()
        }
        assertEquals(barcode, stored.first { it.id == "t-2001" }.barcode)

        // shown at once, without leaving the ticket
        TicketingTestHost.waitUntil { fragment.viewModel.ticket.value?.status == "BARCODE_HIDDEN" }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tickets_wallet_barcode_container).visibility)
        assertEquals(barcode, view.findViewById<TextView>(R.id.tickets_wallet_barcode_text).text.toString())
        // A BitmapDrawable in the image view shows that a barcode image was drawn, not just the
        // text.
        assertTrue(view.findViewById<ImageView>(R.id.tickets_wallet_barcode).drawable is BitmapDrawable)
    }

    @Test
    fun aFailedActivationShowsTheErrorAndKeepsTheStoredBarcode() {
        // The token provider always fails with an IOException, so the activation request cannot
        // get a token.
        val fragment = openTicket("fan-1", "t-1001", token = { Single.error(IOException("offline")) })
        val dao = TicketWalletTicketDatabase.getInstance(RuntimeEnvironment.getApplication())!!.ticketWalletTicketDao()
        // Fetched with a literal header, so this call does not go through the failing provider.
        val cached = Ticketing.velbeLixRepo.getTickets("Bearer fan-1").blockingFirst().data!!.first { it.id == "t-1001" }
        // apply changes the fetched ticket's barcode in place before it is inserted, so the
        // database holds a known barcode to check afterwards.
        runBlocking(Dispatchers.IO) { dao.insert(cached.apply { barcode = "T1001CACHED" }) }

        fragment.requireView().findViewById<View>(R.id.tickets_wallet_activate_ticket_button).performClick()
        ShadowDialog.getLatestDialog().findViewById<AppCompatButton>(R.id.btn_send).performClick()
        // Reads the title of the fragment's own dialog. It is null while no dialog is showing.
        val title = { fragment.dialog?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString() }
        TicketingTestHost.waitUntil { title() == fragment.getString(R.string.ticket_code_activation_error_title) }
        val stored = runBlocking(Dispatchers.IO) { dao.getTickets() }
        // The failed activation leaves the stored barcode as it was.
        assertEquals("T1001CACHED", stored.first { it.id == "t-1001" }.barcode)
    }
}
