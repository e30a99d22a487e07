/*
 * Drives the entry screens of the ticketing section: the landing inside TicketingFragment with its
 * call, buy and sign-in actions, the flag that skips the landing, the memberships list, the club
 * link pager, and the background fetch of client config. Each test signs fan-1 in with
 * TicketingTestHost.start, places the fragment in a plain activity, and polls with waitUntil until
 * loads finish.
 */
package ticketing

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.ticketing.TicketingFragment
import app.ticketing.membership.MembershipsFragment
import app.tickets.MyTicketsFragment
import elratec.ElraTecLinkFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tickets.TicketsFragment
import ticketing2.R
import ticketing2.Ticketing

@RunWith(RobolectricTestRunner::class)
class TicketingHomeTest {

    /**
     * Destroys the hosted activities after each test.
     */
    @After
    fun closeScreens() = TicketingTestHost.close()

    /** Starts ticketing for a signed-in fan and shows the section's first screen, the landing. */
    private fun openLanding(): Pair<TicketingFragment, AppCompatActivity> {
        TicketingTestHost.start("fan-1")
        val section = TicketingFragment()
        val activity = TicketingTestHost.host(section)
        // The child fragment is added after the host transaction, so the wait is for it to have a
        // view.
        TicketingTestHost.waitUntil { section.getCurrentFragment()?.view != null }
        return section to activity
    }

    @Test
    fun ticketsTabOpensOnTheLandingWhichCallsTheTicketOfficeAndLeavesOnBack() {
        val (section, activity) = openLanding()
        assertTrue(section.getCurrentFragment() is TicketsFragment)
        // On the landing, Ticketing.onBackPressed returns false: back is not handled inside the
        // section.
        assertFalse(Ticketing.onBackPressed(section))

        activity.findViewById<TextView>(R.id.callToBuy).performClick()
        // The dial request arrives wrapped in a chooser, with the real intent stored in
        // EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        val dial = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The number must equal the one TicketingTestHost passes to Ticketing.init.
        assertEquals(Intent.ACTION_DIAL to "tel:+441923000000", dial.action to dial.data.toString())
    }

    @Test
    fun theBuyPageOpensOnceAndNotAgainWhenBackReturnsToTheLanding() {
        val (section, activity) = openLanding()

        activity.findViewById<TextView>(R.id.buyOnline).performClick()
        // Reading nextStartedActivity also removes it from the shadow's queue, so this buy-page
        // launch is used up here.
        TicketingTestHost.waitUntil { shadowOf(activity).nextStartedActivity != null }
        // signing in from the landing shows the signed-in screen, and back returns to the landing
        activity.findViewById<TextView>(R.id.login).performClick()
        // The sign-in launch is taken from the queue in the same way and answered with RESULT_OK.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK, null)
        TicketingTestHost.waitUntil { section.getCurrentFragment() !is TicketsFragment && section.getCurrentFragment()?.view != null }
        // Back is handled (true) while a screen sits above the landing.
        assertTrue(Ticketing.onBackPressed(section))
        TicketingTestHost.waitUntil { section.getCurrentFragment() is TicketsFragment && section.getCurrentFragment()?.view != null }

        // The queue is empty, so returning to the landing did not open the buy page a second time.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun skippingTheLandingOpensTheTicketsAndMembershipsPager() {
        TicketingTestHost.start("fan-1")
        // skipLandingFragment is global state on Ticketing. The finally block restores it so later
        // tests still see the landing.
        Ticketing.skipLandingFragment = true
        try {
            val section = TicketingFragment()
            TicketingTestHost.host(section)
            TicketingTestHost.waitUntil { section.childFragmentManager.fragments.isNotEmpty() }
            // Matched by class name only.
            assertEquals("TicketsPagerFragment", section.getCurrentFragment()!!.javaClass.simpleName)
        } finally {
            Ticketing.skipLandingFragment = false
        }
    }

    @Test
    fun membershipsTabListsTheNonSeasonMembershipsWithTheirPoints() {
        TicketingTestHost.start("fan-1")
        val activity = TicketingTestHost.host(MembershipsFragment.create(null, null, null))
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The list fills asynchronously, so the wait is for at least one item before the layout
        // pass.
        TicketingTestHost.waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Exactly one membership row is expected for fan-1.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Junior Hornets", row.findViewById<TextView>(R.id.match_title_text).text.toString())
        // The points are shown as "120 points".
        assertEquals("120 points", row.findViewById<TextView>(R.id.score_text).text.toString())
    }

    @Test
    fun linkScreenWithTheClubProviderGoesToTheAccountQuestionAndBack() {
        TicketingTestHost.start("fan-1")
        val link = ElraTecLinkFragment.newInstance(false)
        val activity = TicketingTestHost.host(link)
        TicketingTestHost.waitUntil { activity.findViewById<android.view.View>(R.id.elratecScreen0Button) != null }
        activity.findViewById<android.view.View>(R.id.elratecScreen0Button).performClick()
        val pager = activity.findViewById<ViewPager>(R.id.elratecPager)
        // The first screen's button moves the pager from page 0 to page 1, and goBack returns it
        // to 0.
        assertEquals(1, pager.currentItem)
        link.goBack()
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun backgroundWorkerStoresTheClientConfig() {
        // Cleared first, so the wait below can only succeed on a value written after this start.
        Ticketing.clientConfig = null
        TicketingTestHost.start("fan-1")
        TicketingTestHost.waitUntil { Ticketing.clientConfig != null }
        val config = Ticketing.clientConfig!!
        assertTrue(config.nfcPassEnabled && config.ticketTransferEnabled && config.ticketWaiverRequired)
    }
}
