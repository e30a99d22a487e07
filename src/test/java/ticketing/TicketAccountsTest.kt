/*
 * Exercises the ticketing screens through TicketingTestHost, which is started for a named user and
 * hosts one fragment at a time. The tests cover finding and linking accounts by email, renaming
 * and unlinking an account, redeeming a transfer code once, and the provider sign-in URL. Results
 * are read back from Ticketing.velbeLixRepo with the current bearer token, so each assertion sees
 * stored state and not only what the views show.
 */
package ticketing

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.AppConfig
import app.tickets.DialogState
import app.tickets.FindTicketsFragment
import app.tickets.MyTicketsFragment
import app.tickets.RedeemTicketViewModel
import app.tickets.TicketRedeemFragment
import app.tickets.VelbeLixViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import ticketing2.R
import ticketing2.Ticketing
import velbelix.accounts.AccountsFragment
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TicketAccountsTest {

    @After
    fun closeScreens() = TicketingTestHost.close()

    /**
     * Reads with the bearer token current at the time of the call and blocks for the first
     * emission; the !! fails the test when the response carries no data.
     */
    private fun links() = Ticketing.velbeLixRepo.getAccountLinks(AppConfig.favouritesRepository.getBearerToken().blockingGet())
        .blockingFirst().data!!

    private fun myTickets() = Ticketing.velbeLixRepo.getTickets(AppConfig.favouritesRepository.getBearerToken().blockingGet())
        .blockingFirst().data!!.map { it.id }

    @Test
    fun findingTicketsByEmailLinksEveryAccountOfThatEmail() {
        TicketingTestHost.start("fan-5")
        val accounts = AccountsFragment()
        TicketingTestHost.host(accounts)
        accounts.showFindTicketsAccount("fan@example.com")
        // The find-tickets screen is added as a child fragment, so the wait checks the child
        // manager until that fragment has a view.
        TicketingTestHost.waitUntil { accounts.childFragmentManager.fragments.any { it is FindTicketsFragment && it.view != null } }
        val find = accounts.childFragmentManager.fragments.filterIsInstance<FindTicketsFragment>().single()

        find.requireView().findViewById<View>(R.id.tickets_find_my_tickets_submit).performClick()
        TicketingTestHost.waitUntil { find.viewModel.status.value == DialogState.COMPLETE }
        // Both account ids for the searched email must now be linked; comparing them as a set
        // ignores order.
        assertEquals(setOf("100234", "100235"), links().map { it.sourceSystemUserId }.toSet())
    }

    @Test
    fun accountsCanBeRenamedAndUnlinked() {
        TicketingTestHost.start("fan-6")
        val accounts = AccountsFragment()
        val activity = TicketingTestHost.host(accounts)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerAccountsEmail)
        // Waits for the first row to be bound, because the accounts list fills only after the
        // fragment is shown.
        TicketingTestHost.waitUntil { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.textAlias) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("fan@example.com", row.findViewById<TextView>(R.id.tickets_wallet_my_account_email).text.toString())

        row.findViewById<View>(R.id.imageEdit).performClick()
        val rename = ShadowDialog.getLatestDialog() as AlertDialog
        rename.findViewById<EditText>(R.id.tickets_wallet_set_alias)!!.setText("Dad")
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The alias is confirmed from the repository, not from the row, so the rename must have
        // been stored.
        TicketingTestHost.waitUntil { links().single().alias == "Dad" }

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.actionUnlink).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TicketingTestHost.waitUntil { links().isEmpty() }
    }

    /**
     * Starts the given user, opens the wallet's account options to reach the redeem dialog, then
     * enters the code and submits; callers wait on status for the outcome.
     */
    private fun redeem(user: String, code: String): TicketRedeemFragment {
        TicketingTestHost.start(user)
        val wallet = MyTicketsFragment.create()
        TicketingTestHost.host(wallet)
        wallet.showAccountOptions()
        TicketingTestHost.waitUntil { wallet.childFragmentManager.fragments.any { it is TicketRedeemFragment && it.view != null } }
        val dialog = wallet.childFragmentManager.fragments.filterIsInstance<TicketRedeemFragment>().single()
        dialog.requireView().findViewById<EditText>(R.id.tickets_redeem_ticket).setText(code)
        dialog.requireView().findViewById<View>(R.id.redeem_ticket_button).performClick()
        return dialog
    }

    /**
     * ViewModelProvider(dialog) returns the view model scoped to that fragment, so this reads the
     * same status the dialog updates.
     */
    private fun status(dialog: TicketRedeemFragment) = ViewModelProvider(dialog)[RedeemTicketViewModel::class.java].status.value

    @Test
    fun aTransferCodeHandsTheTicketToTheFirstRedeemerOnly() {
        TicketingTestHost.start("fan-3")
        // Transferring t-3001 as fan-3 gives the code that both later users try to redeem.
        val code = Ticketing.velbeLixRepo.transferTicket(AppConfig.favouritesRepository.getBearerToken().blockingGet(), "t-3001")
            .blockingFirst().data!!.code!!

        val first = redeem("fan-4", code)
        TicketingTestHost.waitUntil { status(first) == DialogState.COMPLETE }
        // the dialog closes by itself once its animation ends, refreshing the wallet
        TicketingTestHost.waitUntil { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); !first.isAdded }
        assertTrue("t-3001" in myTickets())

        val second = redeem("fan-8", code)
        TicketingTestHost.waitUntil { status(second) == DialogState.ERROR }
        assertTrue(second.requireView().findViewById<TextView>(R.id.redeem_ticket_error).text.isNotEmpty())
        // myTickets now reads while fan-8 is the last user started, and the ticket must not have
        // reached this second redeemer.
        assertTrue("t-3001" !in myTickets())
    }

    @Test
    fun ticketProviderSiteOpensSignedInWithTheOneLinkedAccountElseTheShop() {
        // a linked account without tickets: the wallet's Buy tickets
        TicketingTestHost.start("fan-9")
        val activity = TicketingTestHost.host(MyTicketsFragment.create())
        val list = activity.findViewById<RecyclerView>(R.id.myTicketsList)
        val buy = { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.kickoffBuyTicketsButton) }
        TicketingTestHost.waitUntil { buy() != null }
        buy()!!.performClick()
        TicketingTestHost.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // fan-9 has exactly one linked account, so the opened site must carry that account's id.
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.contains("account=100235"))

        TicketingTestHost.start("fan-0")
        // Built directly for a user without links, this view model must answer with the buy URL
        // instead of a signed-in one.
        val noLinks = VelbeLixViewModel(Ticketing.velbeLixRepo, Ticketing.membershipDataSource, Schedulers.io(), io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        noLinks.requestSsoUrl()
        TicketingTestHost.waitUntil { noLinks.ssoUrlLiveData.value != null }
        assertEquals(TicketingTestHost.BUY_URL, noLinks.ssoUrlLiveData.value)
    }
}
