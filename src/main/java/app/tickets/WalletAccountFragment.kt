/*
 * Shows the wallet accounts screen and drives its dialogs. onCreate builds the
 * WalletAccountViewModel through WalletAccountViewModelFactory, onResume asks it to load accounts,
 * and onViewCreated observes its account list and one-off events for the view's lifetime. While
 * any loaded account is still unlinked, a 20-second timer triggers another load. That load's
 * result reaches the same observer and can schedule the next timer, so polling goes on until every
 * account is linked or the view is destroyed. The add-account, options and find-tickets dialogs
 * are shown as child fragments, one at a time.
 */
package app.tickets

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import auth4.MessageException
import auth4.getCustomErrorMessage
import com.belralin.icutils.utils.ViewUtils
import events.EventObserver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import app.scheduler.Schedulers
import java.util.concurrent.TimeUnit
import logging.Logger
import ticketing2.R
import ticketing2.Ticketing

open class WalletAccountFragment : Fragment() {

    /**
     * Set in onCreate, so it is ready before onViewCreated starts observing it.
     */
    lateinit var walletViewModel: WalletAccountViewModel
    protected var alertDialog: AlertDialog? = null

    /**
     * The pending recheck timer, replaced on each result that still has an unlinked account and
     * disposed in onDestroyView.
     */
    private var scheduledRequest: Disposable? = null

    private var dialogFragment: TicketWalletDialog? = null

    /**
     * Seconds to wait before reloading the accounts while one of them is unlinked.
     */
    val delaySeconds = 20L

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    private fun observeViewModel() {
        walletViewModel.getAccounts().observe(viewLifecycleOwner, Observer { pair ->
            if (pair != null) {
                val myAccounts= pair.first
                if (myAccounts != null) {
                    // Check the accounts again after a delay while one of them is not linked yet
                    val retry = myAccounts.isNotEmpty() && myAccounts.any { !it.isLinked }
                    // An empty list, or one where every account is linked, sets no new timer,
                    // which ends the polling.
                    if (retry)
                    {
                        // Disposing the earlier timer keeps at most one reload pending at a time.
                        scheduledRequest?.dispose()

                        scheduledRequest =
                            Observable.timer(
                                delaySeconds,
                                TimeUnit.SECONDS
                            ).observeOn(AndroidSchedulers.mainThread()).subscribe({
                                // Passes false as startLink, unlike the load started in onResume.
                                walletViewModel.loadAccounts(false)
                            }, RescheduleErrorLogger)

                    }
                }
            }
        })
        walletViewModel.getEvents().observe(
            viewLifecycleOwner,
            EventObserver { account ->
                handleAccountState(account)
            }
        )
    }


    private fun handleAccountState(event: WalletAccountViewModel.AccountEvent) {
        // Only AccountLinked is handled here; Error events lead to no action in this method.
        if (event == WalletAccountViewModel.AccountEvent.AccountLinked) {
            alertDialog = AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.wallet_linked_success_title))
                .setMessage(getString(R.string.wallet_linked_success_message))
                .setPositiveButton(R.string.common_ok, DismissDialogListener)
                .show()
        }
    }

    private object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Closes the previously tracked dialog before showing the new one with no tag.
     */
    private fun showDialog(dialog: TicketWalletDialog) {
        dismissDialog()
        dialogFragment = dialog
        dialog.show(childFragmentManager, null)
    }

    fun showAddAccount() {
        showDialog(ElraTecAccountFragment())
    }

    fun showAccountOptions() {
        showDialog(TicketRedeemFragment())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewModelFactory =
            WalletAccountViewModelFactory(
                Ticketing.velbeLixRepo,
                Schedulers.io(),
                AndroidSchedulers.mainThread()
            )

        walletViewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(WalletAccountViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        walletViewModel.loadAccounts(true)
    }

    fun dismissDialog() {
        // Does nothing if no dialog has been shown yet or its Dialog has not been created.
        dialogFragment?.dialog?.dismiss()
    }

    /**
     * A MessageException shows its custom string resource when it has one, and otherwise its
     * errorMessage; any other throwable shows the generic error text.
     */
    protected fun showError(error: Throwable) {
        ViewUtils.showToast(
            requireContext(),
            if (error is MessageException)
                error.getCustomErrorMessage().let {
                    it?.let { resId -> getString(resId) }
                        ?: error.errorMessage
                }
            else
                getString(R.string.wallet_error_something_went_wrong)
        )
    }

    fun showFindTicketsAccount(account: String = ""){
      showDialog(FindTicketsFragment.newInstance(account))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the pending recheck so it cannot call loadAccounts after the view is gone.
        scheduledRequest?.dispose()
        scheduledRequest = null
    }

    private object RescheduleErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Logger.e(error, "Failed to reschedule next account request")
        }
    }
}
