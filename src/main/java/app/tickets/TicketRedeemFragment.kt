/*
 * Dialog where the user types a six-character code to redeem a ticket. The ViewModel is created in
 * onCreate, and its status is observed for each view from onViewCreated. Pressing Enter or the
 * button checks the code's length here first, and then either calls redeemCode or shows an error
 * that clears after four seconds. The callbacks passed to updateState disable the input and enable
 * it again, and one of them shows the same timed error.
 */
package app.tickets

import android.os.Bundle
import android.text.InputFilter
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
import app.ticketing.model.RegexInputFilter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import app.scheduler.Schedulers
import logging.Logger
import ticketing2.AppResources
import ticketing2.Ids
import ticketing2.Layouts
import ticketing2.Ticketing
import java.util.concurrent.TimeUnit

class TicketRedeemFragment : TicketWalletDialog() {

    private lateinit var viewModel: RedeemTicketViewModel

    object HintClearErrorConsumer: Consumer<Throwable> {

        override fun accept(t: Throwable) {
            Logger.e(t)
        }
    }

    /**
     * Only an exact length of 6 is sent, and the input filters cap entry at 6. For example, "AB12"
     * has 4 characters, so the error text appears and the timer blanks it 4 seconds later.
     */
    private fun submitCode() {
        val entryEditText = requireView().findViewById<TextInputEditText>(Ids.tickets_redeem_ticket)
        if (entryEditText.text.toString().length == 6) {
            viewModel.redeemCode(entryEditText.text.toString())
        } else {
            requireView().findViewById<TextView>(Ids.redeem_ticket_error)?.also {
                it.text = getString(AppResources.redeem_ticket_error_message)
            }
            Observable.timer(4, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Uses the nullable view instead of requireView because the view may already
                    // be destroyed when the timer fires.
                    view?.findViewById<TextView>(Ids.redeem_ticket_error)?.also {
                        it.text = ""
                    }
                }, HintClearErrorConsumer)
        }
    }

    /**
     * Initialise the view model
     */
    private fun initViewModel() {
        // Scoping to this fragment keeps the same ViewModel and its status while the view is
        // destroyed and recreated.
        viewModel = ViewModelProviders.of(
            this,
            RedeemTicketViewModelFactory(Ticketing.velbeLixRepo, Schedulers.io(), AndroidSchedulers.mainThread())
        ).get(RedeemTicketViewModel::class.java)
    }

    /**
     * Observe the view model
     */
    private fun observeViewModel() {
        // viewLifecycleOwner removes the observer when the view is destroyed, so this has to run
        // from onViewCreated.
        viewModel.status.observe(viewLifecycleOwner, Observer<DialogState> { state ->
            if(state != null) {
                updateState(state, loadingCallback = {
                    requireView().findViewById<TextInputEditText>(Ids.tickets_redeem_ticket).isEnabled = false
                }, finishedCallback = {
                    requireView().findViewById<TextInputEditText>(Ids.tickets_redeem_ticket).isEnabled = true
                }) {
                    // Trailing callback: it enables the input again and shows the same timed error
                    // used for a short code.
                    requireView().findViewById<TextInputEditText>(Ids.tickets_redeem_ticket).isEnabled = true
                    requireView().findViewById<TextView>(Ids.redeem_ticket_error)?.also {
                        it.text = getString(AppResources.redeem_ticket_error_message)
                    }
                    Observable.timer(4, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            view?.findViewById<TextView>(Ids.redeem_ticket_error)?.also {
                                it.text = ""
                            }
                        }, ErrorLogConsumer)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(Layouts.fragment_redeem_ticket, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pans the window so the focused field stays above the keyboard instead of resizing the
        // layout.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        observeViewModel()
        view.findViewById<TextInputEditText>(Ids.tickets_redeem_ticket)?.also {
            // The regex character class admits uppercase letters, digits and the comma.
            it.filters = arrayOf(RegexInputFilter("[A-Z,0-9]+"), InputFilter.LengthFilter(6))
            // Only an Enter key-down submits the code and consumes the event. Key-up, other keys
            // and actions with a null event return false.
            it.setOnEditorActionListener { v, actionId, event ->
                if (event != null) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        if (event.keyCode == KeyEvent.KEYCODE_ENTER) {
                            submitCode()
                            return@setOnEditorActionListener true
                        }
                    }
                }

                return@setOnEditorActionListener false
            }
        }

        // The also block returns the frame, so the click listener is set on the frame rather than
        // on its inner text.
        view.findViewById<FrameLayout>(Ids.redeem_ticket_button)?.also {
            it.findViewById<TextView>(Ids.button_text)?.also {
                it.text = getString(AppResources.redeem_ticket_submit)
            }
        }?.setOnClickListener {
            submitCode()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
