/*
 * Dialog that takes an account string, either passed in through its arguments or typed by the
 * user, and submits it to LinkedAccountsViewModel for lookup. Pressing Enter in the account field
 * or tapping the submit frame both lead to submitAccount. For empty input it shows a message that
 * clears after four seconds; otherwise it calls loadLinkedAccounts. observeViewModel starts in
 * onViewCreated and passes each status update to updateState with three callbacks. The first sends
 * a success tracking event and disables the field, the second re-enables it, and the third sends a
 * failure event, re-enables the field and shows a failure message that clears after four seconds.
 */
package app.tickets

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputEditText
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import app.scheduler.Schedulers
import java.util.concurrent.TimeUnit
import logging.Logger
import ticketing2.AppResources
import ticketing2.Ids
import ticketing.Layouts
import ticketing2.Ticketing

class FindTicketsFragment : TicketWalletDialog() {

    /**
     * Holds the argument value after onCreate and is overwritten with the field's text on every
     * submit; it stays null if neither has been set.
     */
    private var account: String? = null

    /**
     * Assigned in onCreate, so it must not be read earlier or an
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var viewModel: LinkedAccountsViewModel

    companion object Factory {
        /**
         * The account goes into the arguments Bundle, not a field, so that the framework restores
         * it when it recreates the fragment.
         */
        fun newInstance(account: String): FindTicketsFragment {
            return FindTicketsFragment().apply {
                arguments = Bundle()
                arguments?.run {
                    putString(ACCOUNT_KEY, account)
                }
            }
        }

        /**
         * Logs errors from the timer that clears the empty-input message.
         */
        private object FindTicketsErrorConsumer : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                Logger.e(t)
            }
        }

        private const val ACCOUNT_KEY = "Account"
    }

    /**
     * A missing field or a null text both give length 0 through the elvis operator. For example,
     * an empty field shows the empty-account message and never reaches the view model.
     */
    private fun submitAccount() {
        account = view?.findViewById<TextInputEditText>(Ids.tickets_find_my_tickets_account)?.text?.toString()
        val inputLength = account?.length ?: 0
        if (inputLength == 0) {
            val errorTextView = view?.findViewById<TextView>(Ids.tickets_find_my_tickets_error)
            errorTextView?.setText(getString(AppResources.tickets_find_my_tickets_empty_account))
            // The timer emits once after 4 seconds on a background scheduler, and observeOn moves
            // the clearing back to the main thread for the view update. If the view is gone by
            // then, view? yields null and nothing happens.
            Observable.timer(4, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                view?.findViewById<TextView>(Ids.tickets_find_my_tickets_error)?.setText("")
            }, FindTicketsErrorConsumer)
        } else {
            // This branch runs only when the length is above 0, so account is non-null here and
            // the empty fallback is never used.
            viewModel.loadLinkedAccounts(account ?: "")
        }
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // the callbacks never touch a released view.
        viewModel.status.observe(viewLifecycleOwner, Observer { state ->
            state?.let {
                updateState(
                    it,
                    {
                        Ticketing.sendTrackingEvent(
                            "ticket_account_link",
                            "account_verification",
                            "success"
                        )
                        // Once the account has been verified, the field is locked so the linked
                        // value cannot be edited.
                        val accountField = view?.findViewById<TextInputEditText>(Ids.tickets_find_my_tickets_account)!!
                        accountField.setEnabled(false)
                    },
                    {
                        val accountField = view?.findViewById<TextInputEditText>(Ids.tickets_find_my_tickets_account)!!
                        accountField.setEnabled(true)
                    },
                    {
                        Ticketing.sendTrackingEvent(
                            "ticket_account_link",
                            "account_verification",
                            "failure"
                        )
                        val accountField = view?.findViewById<TextInputEditText>(Ids.tickets_find_my_tickets_account)!!
                        accountField.setEnabled(true)

                        view?.findViewById<TextView>(Ids.tickets_find_my_tickets_error)
                            ?.setText(getString(AppResources.tickets_find_my_tickets_failure))
                        // This uses the same four-second clearing pattern as submitAccount,
                        // logging through the shared ErrorConsumer.
                        Observable.timer(4, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            Consumer {
                                view?.findViewById<TextView>(Ids.tickets_find_my_tickets_error)?.setText("")
                            },
                            ErrorConsumer
                        )
                    }
                )
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key is read only when present, so an instance built without newInstance keeps
        // account null.
        if (arguments?.containsKey(ACCOUNT_KEY) == true) {
            account = arguments?.getString(ACCOUNT_KEY)
        }
        // ViewModelProviders.of(this) scopes the view model to this fragment. The factory supplies
        // the repository, the io scheduler for work and the main-thread scheduler for results.
        viewModel = ViewModelProviders.of(
            this,
            LinkedAccountsViewModelFactory(
                Ticketing.velbeLixRepo,
                Schedulers.io(),
                AndroidSchedulers.mainThread()
            )
        ).get(LinkedAccountsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(Layouts.FIND_TICKETS, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is registered here rather than in onCreate because viewLifecycleOwner is only
        // available once the view exists.
        observeViewModel()
        // Pan the window when the keyboard opens
        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )

        view.findViewById<TextInputEditText>(Ids.tickets_find_my_tickets_account)?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the key-down of a hardware Enter submits, so one press submits once. Events
                // with a null KeyEvent return false and get default handling.
                return if (event != null &&
                    event.action == KeyEvent.ACTION_DOWN &&
                    event.keyCode == KeyEvent.KEYCODE_ENTER
                ) {
                    submitAccount()
                    true
                } else {
                    false
                }
            }
        })

        // This pre-fills the field with the account taken from the arguments in onCreate.
        view.findViewById<TextInputEditText>(Ids.tickets_find_my_tickets_account)?.setText(account)

        // Tapping the submit frame runs the same path as pressing Enter.
        view.findViewById<FrameLayout>(Ids.tickets_find_my_tickets_submit)
            ?.setOnClickListener { submitAccount() }
    }
}
