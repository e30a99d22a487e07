/*
 * Shows the signed-in user's ticket wallet as a list. The list has unverified account emails
 * first, then events, or a single placeholder row when there are no events. Ticket loads start
 * from onResume, from the swipe gesture and from refreshTickets. The ticketsLiveData observer then
 * pushes the result into TicketAdapter and stops the refresh spinner. The adapter keeps no account
 * list of its own: on every call it reads the current accounts from walletViewModel, so the
 * accounts observer only has to trigger a full rebind. Clicks go to callbacks supplied through
 * create, and openTicket is the fallback when no callback is set.
 */
package app.tickets

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding.MatchCardBinding as TicketingItemMembershipBinding
import app.decor.Padding
import app.decor.ViewTypeSpacingDecoration
import app.ticketing.membership.MembershipBinder
import com.google.android.material.card.MaterialCardView
import com.google.android.material.snackbar.Snackbar
import com.belralin.icutils.utils.UrlOpener
import com.belralin.icutils.utils.systemDpToPx
import com.cysanix.network.core.ICNetwork
import com.cysanix.ticketing.data.model.TicketWalletEventData
import com.cysanix.ticketing.data.model.TicketWalletMyAccountEmail
import com.cysanix.ticketing.ui.ticket.TicketActivity
import com.cysanix.tracker.core.Tracker
import com.cysanix.tracker.core.models.BroadcastWebLink
import com.cysanix.tracker.core.models.Screen
import com.cysanix.tracker.core.models.WebLink
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers
import kotlin.math.max
import ticketing2.R
import ticketing2.Ticketing

class MyTicketsFragment : WalletAccountFragment() {
    /**
     * Built in onViewCreated; every observer reaches it through ?. so an update before assignment
     * is simply skipped.
     */
    private var adapter: TicketAdapter? = null
    /**
     * Assigned only by create; while it is null, event and membership clicks go to openTicket.
     */
    private var onTicketClick: ((TicketWalletEventData) -> Unit)? = null
    /**
     * Assigned in onCreate by initViewModel; onResume, onViewCreated and refreshTickets all read
     * it and rely on onCreate having run first.
     */
    private lateinit var viewModel: VelbeLixViewModel
    /**
     * Invoked by the add action in the options menu; when it is null the tap is still consumed.
     */
    private var onMenuAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super<WalletAccountFragment>.onCreate(savedInstanceState)
        val activity = requireActivity()
        Ticketing.sendScreenView("Tickets - My Tickets", activity)
        // Must run here, before onViewCreated and onResume touch the lateinit viewModel.
        initViewModel()
    }

    /**
     * Shows the spinner and reloads both tickets and accounts (loadAccounts(true)) only while
     * attached, because requireContext would throw otherwise; dismissDialog runs either way. The
     * ticketsLiveData observer turns the spinner off.
     */
    fun refreshTickets() {
        if (isAdded) {
            view?.findViewById<SwipeRefreshLayout>(R.id.myTicketsSwipe)?.isRefreshing = true
            viewModel.requestTickets(requireContext())
            walletViewModel.loadAccounts(true)
        }

        dismissDialog()
    }

    /**
     * putExtra compiles only if TicketWalletEventData is Parcelable or Serializable;
     * TicketActivity reads the event back under the "ticketEvent" key.
     */
    fun openTicket(event: TicketWalletEventData) {
        val intent = Intent(requireContext(), TicketActivity::class.java)
        intent.putExtra("ticketEvent", event)
        startActivity(intent)
    }

    /**
     * Called only while setHasOptionsMenu is true, which onResume and onPause switch on and off.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.ticketing_tickets_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ticketing_fragment_my_tickets_two, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returns true so the item counts as handled, even when no onMenuAction was supplied.
            R.id.myTicketsAddAction -> {
                onMenuAction?.invoke()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPause() {
        super<WalletAccountFragment>.onPause()
        // Paired with onResume, so the add action is in the toolbar only while this fragment is
        // resumed.
        setHasOptionsMenu(false)
    }

    override fun onResume() {
        super<WalletAccountFragment>.onResume()
        setHasOptionsMenu(true)
        // Reloads on every resume, so the list is fresh after returning from TicketActivity.
        viewModel.requestTickets(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<WalletAccountFragment>.onViewCreated(view, savedInstanceState)
        // Runs before the adapter exists; LiveData delivers to viewLifecycleOwner only once it is
        // started, which comes after this method, so values land in the adapter built below.
        observeViewModel()

        adapter = TicketAdapter()
        requireView().findViewById<RecyclerView>(R.id.myTicketsList)?.layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.myTicketsList)?.adapter = adapter
        (requireView().findViewById<RecyclerView>(R.id.myTicketsList)?.itemAnimator as? SimpleItemAnimator)?.apply {
            // Turning change animations off stops notifyDataSetChanged from cross-fading every row
            // on each refresh.
            supportsChangeAnimations = false
        }
        // itemSpacing lives in the companion, so every instance of this fragment shares that one
        // decoration object.
        requireView().findViewById<RecyclerView>(R.id.myTicketsList)?.addItemDecoration(itemSpacing)
        // A swipe reloads tickets only; unlike refreshTickets it does not reload accounts.
        requireView().findViewById<SwipeRefreshLayout>(R.id.myTicketsSwipe)?.setOnRefreshListener {
            viewModel.requestTickets(requireContext())
        }
    }

    /**
     * ViewModelProviders.of(this, …) scopes the view model to this fragment, so the same instance
     * survives configuration changes; the factory is used only when no instance exists yet.
     */
    private fun initViewModel() {
        val repo = Ticketing.velbeLixRepo
        val dataSource = Ticketing.membershipDataSource
        viewModel = ViewModelProviders.of(
            this,
            VelbeLixViewModelFactory(
                velbeLixRepo = repo,
                membershipDataSource = dataSource,
                ioScheduler = Schedulers.io(),
                mainScheduler = AndroidSchedulers.mainThread()
            )
        ).get(VelbeLixViewModel::class.java)
    }

    private fun observeViewModel() {
        viewModel.ticketsLiveData.observe(viewLifecycleOwner) { results ->
            adapter?.setEvents(results ?: emptyList())
            adapter?.notifyDataSetChanged()
            // Ends the spinner started by refreshTickets or by the swipe gesture.
            view?.findViewById<SwipeRefreshLayout>(R.id.myTicketsSwipe)?.isRefreshing = false
        }

        // A Snackbar appears only for a true error while the fragment is visible and has a view;
        // false or null shows nothing.
        viewModel.errorLiveData.observe(viewLifecycleOwner) { error ->
            error?.let { isError ->
                view
                    ?.takeIf { this@MyTicketsFragment.isVisible }
                    ?.let { v ->
                        if (isError) {
                            Snackbar.make(v, getString(R.string.ticketing_error_network), Snackbar.LENGTH_SHORT).show()
                        }
                    }
            }
        }

        viewModel.ssoUrlLiveData.observe(viewLifecycleOwner) { ssoUrl ->
            if (!ssoUrl.isNullOrBlank()) {
                val context = requireContext()
                UrlOpener.openUrl(context, ssoUrl)
                // LiveData hands its last value to each new observer, so clearing it stops the URL
                // from opening again when the view is recreated; the null that comes back fails
                // the blank check and is ignored.
                viewModel.ssoUrlLiveData.postValue(null)
            }
        }

        // The adapter derives its rows from the live account value, so any change to the accounts
        // needs a full rebind.
        walletViewModel.getAccounts().observe(viewLifecycleOwner) { adapter?.notifyDataSetChanged() }
    }

    inner class TicketAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var events: List<TicketWalletEventData>? = null
        private var unlinkedCache: List<TicketWalletMyAccountEmail> =
            emptyList()
        private var linkedCache: List<TicketWalletMyAccountEmail> =
            emptyList()

        /**
         * Row count is unlinked emails plus events, with at least one row. For example, 2 unlinked
         * emails and 3 events give 5 rows; no unlinked emails and null events give 1 placeholder
         * row.
         */
        override fun getItemCount(): Int {
            return when {
                events == null -> max(1, unlinkedEmails().count())
                else -> max(1, unlinkedEmails().count() + (events?.size ?: 0))
            }
        }

        /**
         * Row types are 0 event, 1 not linked, 2 verify, 3 actions and 4 membership. With events
         * present, the first unlinkedEmails().size rows are verify rows and the rest are events;
         * an event whose first ticket is a season ticket becomes a membership row. Without events,
         * the rows are verify rows if any emails are unlinked, otherwise one placeholder: 3 if
         * some email is linked, else 1. For example, 1 unlinked email and no events give 1 row,
         * and it is a verify row, not a placeholder.
         */
        override fun getItemViewType(position: Int): Int {
            return when {
                events != null && !events!!.isEmpty() -> {
                    if (position < unlinkedEmails().size) {
                        2 // Verify
                    } else {
                        val eventData = eventAt(position)
                        if (eventData?.tickets?.firstOrNull()?.isSeasonTicket == true) {
                            4 // Membership
                        } else {
                            0 // Event
                        }
                    }
                }

                position < unlinkedEmails().size -> 2 // Verify
                linkedEmails().isNotEmpty() -> 3 // Actions (when has linked emails)
                else -> 1 // Not linked (when no linked emails)
            }
        }

        /**
         * Any type not matched above, which means 0, inflates an event card.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                1 -> NotLinkedViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.ticketing_item_my_ticket_not_linked,
                        parent,
                        false
                    )
                )

                2 -> VerifyViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.ticketing_item_my_ticket_verify,
                        parent,
                        false
                    )
                )

                3 -> ActionsViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.ticketing_item_wallet_empty,
                        parent,
                        false
                    )
                )

                4 -> MembershipViewHolder.create(parent)

                else -> EventViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.ticketing_item_wallet_event,
                        parent,
                        false
                    )
                )
            }
        }

        /**
         * At most one of these casts succeeds, so each holder receives only its own bind call.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? EventViewHolder)?.bindEvent(eventAt(position))
            (holder as? NotLinkedViewHolder)?.bindNotLinked()
            (holder as? ActionsViewHolder)?.bindActions()
            (holder as? VerifyViewHolder)?.bindVerify(unlinkedEmails()[position])
            (holder as? MembershipViewHolder)?.let {
                // invoke returns Unit, which is non-null, so openTicket runs only when no
                // onTicketClick was set.
                eventAt(position)?.let { eventData ->
                    it.bind(eventData) { ticket ->
                        onTicketClick?.invoke(ticket) ?: openTicket(ticket)
                    }
                }
            }
        }

        /**
         * Does not notify; the caller has to call notifyDataSetChanged afterwards.
         */
        fun setEvents(events: List<TicketWalletEventData>?) {
            this.events = events
        }

        /**
         * Skips past the verify rows: with 2 unlinked emails, position 3 maps to events[1].
         * Returns null only when events is null.
         */
        private fun eventAt(position: Int): TicketWalletEventData? {
            return events?.get(position - unlinkedEmails().size)
        }

        /**
         * Reads the current accounts value and keeps the entries of its first component that are
         * linked; a null value or null list gives an empty list.
         */
        private fun linkedEmails(): List<TicketWalletMyAccountEmail> {
            return walletViewModel.getAccounts().value?.let { emails ->
                emails.first?.filter { email -> email.isLinked }
            } ?: emptyList()
        }

        /**
         * Same source as linkedEmails, keeping the entries that are not linked; its size sets how
         * many verify rows lead the list.
         */
        private fun unlinkedEmails(): List<TicketWalletMyAccountEmail> {
            return walletViewModel.getAccounts().value?.let { emails ->
                emails.first?.filter { email -> !email.isLinked }
            } ?: emptyList()
        }
    }

    inner class EventViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindEvent(event: TicketWalletEventData?) {
            event?.let {
                itemView.findViewById<TextView>(R.id.event_name).text = event.eventName
                itemView.findViewById<TextView>(R.id.event_start).text = event.eventStart
                itemView.findViewById<TextView>(R.id.event_venue).text = event.sourceSystemVenueName
                itemView.findViewById<TextView>(R.id.event_ticket_quantity).text = event.numOfTickets
                // Expired events are dimmed to 60% opacity, and all others are reset to full
                // opacity for recycled views.
                itemView.alpha = if (event.expired) 0.6f else 1f

                // Hidden first so a recycled card does not keep an earlier logo; it is shown again
                // only when a logo request is made below.
                itemView.findViewById<ImageView>(R.id.event_opponent).visibility = View.GONE
                val optaTeamId = Ticketing.optaId
                if (optaTeamId != null && optaTeamId.isNotEmpty() && event.tickets.isNotEmpty()) {
                    // Uses the first ticket's metadata and picks whichever team is not the
                    // configured optaId, home team first. For example, with optaId "A", home "A"
                    // and away "B", the logo is for "B".
                    event.tickets.map { ticket -> ticket.metadata }.first().let { metadata ->
                        val metadataTeamId = metadata?.homeTeamId
                            ?.takeIf { id -> id.isNotEmpty() && metadata.homeTeamId != optaTeamId }
                            ?: metadata?.awayTeamId?.takeIf { id ->
                                id.isNotEmpty() && metadata.awayTeamId != optaTeamId
                            }

                        metadataTeamId?.let { teamId ->
                            val logoUrl = getString(
                                R.string.ticketing_team_logo_url,
                                teamId
                            )
                            ICNetwork.getImageLoader().load(logoUrl)
                                .into(itemView.findViewById<ImageView>(R.id.event_opponent))
                        }?.also {
                            itemView.findViewById<ImageView>(R.id.event_opponent).visibility = View.VISIBLE
                        }
                    }
                }

                // A new listener on each bind captures this row's event, so recycled views never
                // open a stale event.
                itemView.setOnClickListener(EventClickListener(event))

                val matchId = event.tickets
                    .firstOrNull()?.metadata?.matchId
                // A card gets the custom style when its first ticket's matchId, compared as a
                // string, is in customStyledTicketMatchIds.
                val useCustomStyle = matchId?.let { id ->
                    Ticketing.customStyledTicketMatchIds.any { customId -> customId == id.toString() }
                } ?: false

                // The color is set on both branches so a recycled card never keeps the other
                // style.
                val colorId = if (useCustomStyle) {
                    R.color.ticketing_ticket_background_custom_style
                } else {
                    R.color.ticketing_ticket_background_normal_style
                }
                (itemView as? MaterialCardView)?.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        colorId
                    )
                )
            }
        }

        inner class EventClickListener(private val data: TicketWalletEventData) :
            View.OnClickListener {
            override fun onClick(view: View) {
                // Copying the mutable property into a local lets the compiler smart-cast it to
                // non-null. Calling it yields Unit, never null, so openTicket runs only when no
                // callback is set.
                val onTicketClick = onTicketClick
                if (onTicketClick == null || onTicketClick(data) == null) {
                    openTicket(data)
                }
            }
        }
    }

    inner class VerifyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindVerify(myAccount: TicketWalletMyAccountEmail) {
            itemView.findViewById<TextView>(R.id.event_verify_text_email).text = myAccount.email
            itemView.findViewById<TextView>(R.id.event_verify_text).text =
                getString(R.string.ticketing_label_email_verify_description)
            itemView.findViewById<TextView>(R.id.ticketVerifyAction)?.setOnClickListener {
                // Links this row's email address; this holder does not rebuild the list itself.
                walletViewModel.linkAccount(myAccount.email)
            }
        }
    }

    inner class NotLinkedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindNotLinked() {
            // The transfer action shows only when clientConfig exists and enables ticket transfer;
            // a null config hides it.
            itemView.findViewById<AppCompatButton>(R.id.notLinkedAction)?.setOnClickListener { showAccountOptions() }
            itemView.findViewById<AppCompatButton>(R.id.notLinkedAction)?.visibility =
                if (Ticketing.clientConfig?.ticketTransferEnabled ?: false) View.VISIBLE else View.GONE
            itemView.findViewById<AppCompatButton>(R.id.ticket_wallet_empty_find_button)?.setOnClickListener { showAddAccount() }
            // The find-account button depends only on the supportLinkAccount flag.
            itemView.findViewById<AppCompatButton>(R.id.ticket_wallet_empty_find_button).visibility =
                if (Ticketing.supportLinkAccount) View.VISIBLE else View.GONE
        }
    }

    inner class ActionsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindActions() {
            // Uses the same transfer rule as the not-linked row, for the placeholder shown when
            // some email is linked.
            itemView.findViewById<AppCompatButton>(R.id.emptyAccountAction)?.setOnClickListener { showAccountOptions() }
            itemView.findViewById<AppCompatButton>(R.id.emptyAccountAction)?.visibility =
                if (Ticketing.clientConfig?.ticketTransferEnabled ?: false) View.VISIBLE else View.GONE
            itemView.findViewById<AppCompatButton>(R.id.kickoffBuyTicketsButton)?.setOnClickListener {
                // The tracking event is posted before the SSO request, so it is recorded whether
                // or not a URL comes back.
                Tracker.broadcaster.post(
                    BroadcastWebLink(
                        WebLink(
                            Screen(name = "Tickets Online Store", contentDescription = "Tickets - My Tickets"),
                            Ticketing.buyUrl
                        )
                    )
                )
                // The ticket site (or the buy URL) opens through ssoUrlLiveData, observed above.
                viewModel.requestSsoUrl()
            }
        }
    }

    /**
     * A nested class rather than inner, so it holds no fragment reference; the click handler is
     * passed into bind. The private constructor forces creation through Factory.create.
     */
    class MembershipViewHolder private constructor(
        private val binding: TicketingItemMembershipBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: TicketWalletEventData,
            onClick: (TicketWalletEventData) -> Unit
        ) {
            MembershipBinder.bindEvent(
                binding = binding,
                item = item,
                onClick = onClick
            )
        }

        companion object Factory {
            fun create(parent: ViewGroup): MembershipViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                // attachToRoot is false because RecyclerView attaches the item view itself.
                val binding = TicketingItemMembershipBinding.inflate(inflater, parent, false)

                return MembershipViewHolder(binding)
            }
        }
    }

    companion object {
        /**
         * Converted from dp once, when the companion is initialised: 16 vertical and 8 horizontal
         * padding, with 16 before the first item and after the last.
         */
        private val itemSpacing: ViewTypeSpacingDecoration = ViewTypeSpacingDecoration(
            defaultDecoration = Padding(
                vertical = systemDpToPx(16),
                horizontal = systemDpToPx(8)
            ),
            leadingSpacing = systemDpToPx(16),
            trailingSpacing = systemDpToPx(16)
        )

        /**
         * Use this instead of the constructor so the click and menu callbacks are attached; both
         * default to null, which falls back to openTicket and a no-op menu action.
         */
        fun create(
            onTicketClick: ((TicketWalletEventData) -> Unit)? = null,
            onMenuAction: (() -> Unit)? = null
        ): MyTicketsFragment {
            return MyTicketsFragment().apply {
                this.onTicketClick = onTicketClick
                this.onMenuAction = onMenuAction
            }
        }
    }
}
