/*
 * Shows the user's account emails in a list, each expandable to the accounts listed under it, and
 * lets the user link an email, rename or unlink an account, or add one. Account data comes from
 * walletViewModel, while renames and unlinks go through AccountViewModel. The fragment observes
 * both and reloads the list or shows a snackbar when their results arrive. Dialogs are stored in
 * alertDialog so the result observers can dismiss them. The adapter and holders are inner classes
 * so rows can reach the fragment's dialogs, view models and expansion state.
 */
package velbelix.accounts

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.cysanix.ticketing.data.model.TicketWalletMyAccountEmail
import events.EventObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers
import kotlin.math.max
import ticketing.R
import ticketing2.Ticketing
import app.tickets.WalletAccountFragment
import app.tickets.WalletAccountViewModel

class AccountsFragment : WalletAccountFragment() {

    /**
     * Created in onCreate, so it exists before onViewCreated registers observers on it.
     */
    private lateinit var viewModel: AccountViewModel

    /**
     * Expansion state per email address, kept outside the holders so it survives rebinding and
     * list reloads; a missing key counts as collapsed.
     */
    private val expandedEmails: MutableMap<String, Boolean> = mutableMapOf()
    /**
     * Set in onViewCreated and null before that, which the safe calls in the accounts observer
     * allow for.
     */
    private var adapter: AccountsAdapter? = null

    private fun initViewModel() {
        // With the fragment as owner, the provider returns the same AccountViewModel for this
        // fragment while its ViewModelStore lives, and uses the factory only to build it the first
        // time.
        viewModel =
            ViewModelProvider(
                this,
                AccountsViewModelFactory(
                    Ticketing.velbeLixRepo,
                    Schedulers.io(),
                    AndroidSchedulers.mainThread()
                )
            )[AccountViewModel::class.java]
    }

    private fun observeViewModel() {
        with(walletViewModel) {
            getAccounts().observe(viewLifecycleOwner, object : Observer<Pair<List<TicketWalletMyAccountEmail>, Boolean>> {
                override fun onChanged(pair: Pair<List<TicketWalletMyAccountEmail>, Boolean>?) {
                    // The Boolean in the pair decides whether the list plays its layout animation
                    // on this update; the list itself is always replaced.
                    if (pair?.second == true) {
                        view?.findViewById<RecyclerView>(R.id.recyclerAccountsEmail)?.scheduleLayoutAnimation()
                    }
                    // A null pair clears the list, which leaves the adapter showing its single
                    // empty-state row.
                    adapter?.accounts = pair?.first ?: listOf()
                    adapter?.notifyDataSetChanged()
                    // Stops the pull-to-refresh spinner whichever way the load was started.
                    view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isRefreshing = false
                }
            })
        }

        viewModel.successLiveData.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(b: Boolean?) {
                // Only true reloads; false and the null posted on an error both show the snackbar.
                if (b == true) {
                    walletViewModel.loadAccounts(true)
                } else {
                    view?.let {
                        Snackbar.make(it, getString(R.string.favourites_error_message), Snackbar.LENGTH_SHORT).show()
                    }
                }

                // Dismisses whichever dialog was last stored, success or not.
                alertDialog?.dismiss()
            }
        })

        viewModel.accountIdLiveData.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(integer: Int?) {
                // A null id means the rename was skipped or failed, so nothing reloads, but the
                // dialog is still dismissed.
                if (integer != null) {
                    walletViewModel.loadAccounts(false)
                }

                alertDialog?.dismiss()
            }
        })

        walletViewModel.getEvents().observe(viewLifecycleOwner, EventObserver { showLinkedMessage(it) })
    }

    /**
     * Link outcomes arrive as events: a linked account shows an info dialog, and an error goes to
     * showError.
     */
    private fun showLinkedMessage(it: WalletAccountViewModel.AccountEvent) {
        when (it) {
            WalletAccountViewModel.AccountEvent.AccountLinked -> {
                alertDialog = AlertDialog.Builder(requireContext())
                    .setTitle(R.string.tickets_wallet_accounts_dialog_message_title)
                    .setMessage(R.string.tickets_wallet_accounts_dialog_message_body)
                    .setPositiveButton(R.string.dialog_ok) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                    .show()
            }
            is WalletAccountViewModel.AccountEvent.Error -> {
                showError(it.error)
            }
        }
    }

    fun showAliasDialog(id: Int) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_tickets_wallet_change_alias, null, false)

        val aliasMessage = view.findViewById<TextView>(R.id.tickets_wallet_set_alias_message)
        // Fills the message's format placeholder with the account id, so id 42 appears as 42 in
        // the text.
        aliasMessage.text = String.format(
            getString(R.string.tickets_wallet_account_assign_alias_message),
            id
        )

        alertDialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.tickets_wallet_accounts_rename_account_title)
            .setView(view)
            .setPositiveButton(R.string.dialog_ok) { _: DialogInterface?, _: Int ->
                val editText = view.findViewById<TextView>(R.id.tickets_wallet_set_alias)
                // The alias is read only when OK is pressed; an empty alias is turned away by
                // renameAccount, which then posts null.
                viewModel.renameAccount(id, editText.editableText.toString())
            }
            .setNegativeButton(R.string.dialog_cancel) { dialogInterface: DialogInterface?, _: Int -> dialogInterface?.dismiss() }
            .show()
    }

    fun refresh() {
        // Closes any open dialog before reloading with the animation flag set.
        dismissDialog()
        walletViewModel.loadAccounts(true)
    }

    fun showUnlinkDialog(id: Int) {
        alertDialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.tickets_wallet_accounts_unlink_account_title)
            .setMessage(R.string.tickets_wallet_accounts_unlink_account_message)
            .setPositiveButton(R.string.dialog_ok) { _: DialogInterface?, _: Int -> viewModel.unlinkAccount(id) }
            .setNegativeButton(R.string.dialog_cancel) { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() }
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Ticketing.sendScreenView("Tickets - Accounts", requireActivity())
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_tickets_wallet_accounts, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are registered before the adapter exists. LiveData delivers only once the view
        // lifecycle is started, which comes after this method, so the adapter is set by the first
        // update.
        observeViewModel()

        adapter = AccountsAdapter()

        requireView().findViewById<RecyclerView>(R.id.recyclerAccountsEmail)?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@AccountsFragment.adapter
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.apply {
            // Pull-to-refresh reloads with the animation flag set, the same as refresh().
            setOnRefreshListener { walletViewModel.loadAccounts(true) }
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerAccountsEmail).apply {
            ViewCompat.setNestedScrollingEnabled(this, false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private inner class AccountsAdapter() :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var accounts: List<TicketWalletMyAccountEmail> = emptyList()

        /**
         * Type 1 is the empty-state row and type 0 an email row; these must match the branches in
         * onCreateViewHolder.
         */
        override fun getItemViewType(position: Int): Int = when {
            accounts.isEmpty() -> 1
            else -> 0
        }

        // always at least one row: the empty state when there are no accounts
        override fun getItemCount(): Int = max(accounts.size, 1)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder = when (viewType) {
                0 -> {
                    val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.tickets_wallet_specific_email, parent, false)
                    AccountEmailViewHolder(itemView)
                }
                else -> {
                    val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.tickets_wallet_account_empty, parent, false)
                    AddAccountViewHolder(itemView)
                }
            }
            return holder
        }

        /**
         * Checks the holder type rather than the position, so the lone empty-state row at position
         * 0 never indexes into the empty list.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is AccountEmailViewHolder) {
                holder.bind(accounts[position])
            }

            if (holder is AddAccountViewHolder) {
                holder.bindAddButton()
            }
        }
    }

    private inner class AddAccountViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        fun bindAddButton() {
            itemView.findViewById<AppCompatButton>(R.id.actionAddAnotherAccount).apply {
                setOnClickListener { showAddAccount() }
            }
        }
    }

    private inner class AccountEmailViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * Sets view state in both branches, since holders are reused and would otherwise keep the
         * previous email's linked or expanded state.
         */
        fun bind(accountEmail: TicketWalletMyAccountEmail) {
            val emailTextView: TextView = itemView.findViewById(R.id.tickets_wallet_my_account_email)
            emailTextView.text = accountEmail.email

            // A linked email shows its account list and hides the verification footer; an unlinked
            // one does the reverse.
            if (accountEmail.isLinked) {
                itemView.findViewById<ImageView>(R.id.imageIndicator)
                    .setImageResource(R.drawable.tickets_wallet_account_image_indicator)
                itemView.findViewById<TextView>(R.id.textLinkedStatus).setText(R.string.accounts_linked)
                itemView.findViewById<LinearLayout>(R.id.tickets_wallet_my_account_account_list).visibility = View.VISIBLE
                itemView.findViewById<RelativeLayout>(R.id.tickets_wallet_my_account_verification_email_footer).visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(R.id.imageIndicator)
                    .setImageResource(R.drawable.tickets_wallet_account_image_indicator_not_linked)
                itemView.findViewById<TextView>(R.id.textLinkedStatus).setText(R.string.accounts_not_linked)
                itemView.findViewById<LinearLayout>(R.id.tickets_wallet_my_account_account_list).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(R.id.tickets_wallet_my_account_verification_email_footer).visibility = View.VISIBLE
            }

            // The chevron and the container follow expandedEmails, so an email with no entry
            // starts collapsed.
            if (expandedEmails[accountEmail.email] == true) {
                itemView.findViewById<ImageView>(R.id.imageChevron)
                    .setImageResource(R.drawable.tickets_wallet_account_item_chevron_down)
                itemView.findViewById<LinearLayout>(R.id.tickets_wallet_my_account_account_list_container).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.imageChevron)
                    .setImageResource(R.drawable.tickets_wallet_account_item_chevron_right)
                itemView.findViewById<LinearLayout>(R.id.tickets_wallet_my_account_account_list_container).visibility = View.GONE
            }

            itemView.findViewById<RelativeLayout>(R.id.layoutHeader).setOnClickListener {
                // Toggles the stored flag, so no entry or false becomes true and true becomes
                // false. It then rebinds this holder directly instead of notifying the adapter.
                expandedEmails[accountEmail.email] =
                    expandedEmails[accountEmail.email] != true

                bind(accountEmail)
            }

            itemView.findViewById<TextView>(R.id.actionLink).setOnClickListener {
                // Linking is by email address; its outcome comes back as an AccountEvent handled
                // in showLinkedMessage.
                walletViewModel.linkAccount(accountEmail.email)
            }

            itemView.findViewById<LinearLayout>(R.id.tickets_wallet_my_account_account_list)?.apply {
                // Clears rows from an earlier bind first; without this, rebinding after a toggle
                // or recycling would append duplicate account rows.
                removeAllViews()
            }

            // add accounts
            accountEmail.accounts.forEach { account ->
                val container =
                    LayoutInflater.from(itemView.context).inflate(R.layout.row_tickets_wallet_account, itemView.findViewById<LinearLayout>(R.id.tickets_wallet_my_account_account_list), false)

                container.findViewById<TextView?>(R.id.textAlias)?.apply {
                    // A null alias falls back to the no-alias string.
                    text = account.alias ?: getString(R.string.accounts_no_alias)
                }

                container.findViewById<ImageView?>(R.id.imageEdit)?.apply {
                    // Edit and unlink pass the account id, while the row displays
                    // sourceSystemUserId, so 42 is shown as "#42".
                    setOnClickListener { showAliasDialog(account.id) }
                }

                container.findViewById<TextView?>(R.id.textAccountId)?.apply {
                    text = "#${account.sourceSystemUserId}"
                }

                container.findViewById<TextView?>(R.id.actionUnlink)?.apply {
                    setOnClickListener { showUnlinkDialog(account.id) }
                }

                // Each row is inflated with the list as parent for its layout params but attached
                // only here, in account order.
                itemView.findViewById<LinearLayout?>(R.id.tickets_wallet_my_account_account_list)?.addView(container)
            }
        }
    }
}
