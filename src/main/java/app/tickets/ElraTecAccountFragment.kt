/*
 * Loads the signed-in user's profile on the io scheduler when the view is created. It shows the
 * profile's email in a text view and keeps it in elraTecAccount for the link-accounts row. Both
 * the add-account row and the link-accounts row hand their click to the parent
 * WalletAccountFragment, and do nothing if the parent is some other type. The profile subscription
 * lasts from onViewCreated to onDestroyView.
 */
package app.tickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import app.scheduler.Schedulers
import logging.Logger
import ticketing2.Ids
import ticketing2.Layouts
import ticketing2.Ticketing

/**
 * Shows the signed-in ElraTec email. Its rows hand off to the parent WalletAccountFragment.
 */
class ElraTecAccountFragment: TicketWalletDialog() {

    private object ElraTecErrorLogger: Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Logger.e(t, "Failed to get ElraTec user")
        }
    }

    /**
     * Stays null until the profile arrives, so an early tap on the link row passes an empty string
     * instead.
     */
    var elraTecAccount: String? = null

    private var profileDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(Layouts.fragment_elratec_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Disposes any earlier subscription so that a recreated view does not leave two requests
        // running.
        profileDisposable?.dispose()
        profileDisposable = Ticketing.profileHandler
            .invoke()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                elraTecAccount = it.email
                view.findViewById<TextView>(Ids.tickets_find_my_tickets_elratec_account).also {
                    it.text = elraTecAccount
                }
            }, ElraTecErrorLogger)

        view.findViewById<LinearLayout>(Ids.add_account_row)?.also {
            it.setOnClickListener {
                (parentFragment as? WalletAccountFragment)?.showAddAccount()
            }
        }

        view.findViewById<LinearLayout>(Ids.link_accounts_row)?.also {
            it.setOnClickListener {
                (parentFragment as? WalletAccountFragment)?.showFindTicketsAccount(elraTecAccount ?: "")
            }
        }
    }

    override fun onDestroyView() {
        // Disposing here stops the success callback from writing into a view that has already been
        // torn down.
        profileDisposable?.dispose()
        profileDisposable = null
        super.onDestroyView()
    }
}
