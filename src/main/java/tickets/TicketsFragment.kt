/*
 * Provides the tickets landing screen, with buttons for feedback, login, buying online and calling
 * to buy. onCreate logs the screen and gets a fragment-scoped TicketsLandingViewModel through
 * TicketsViewModelFactory, using the Ticketing repository plus io and main-thread schedulers. The
 * feedback and buy-online clicks start asynchronous work in the view model. The results come back
 * as one-shot UIEvents that observeViewModel turns into opening a URL or composing a feedback
 * email. Login is handed to a parent TicketingFragment, and call-to-buy opens the dialer with a
 * number that is filled in but not called.
 */
package tickets

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.ticketing.TicketingFragment
import com.belralin.icutils.utils.openUrl
import com.cysanix.tracker.core.Tracker
import com.cysanix.tracker.core.models.BroadcastWebLink
import com.cysanix.tracker.core.models.Screen
import com.cysanix.tracker.core.models.WebLink
import events.EventObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers
import ticketing2.AppResources
import ticketing2.Ids
import ticketing2.Layouts
import ticketing2.Ticketing

class TicketsFragment: Fragment() {

    /**
     * Set in onCreate. ViewModelProviders returns the same instance across configuration changes,
     * so the factory only builds it the first time.
     */
    lateinit var ticketsLandingViewModel: TicketsLandingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Ticketing.sendScreenView("Tickets - Home", requireActivity())
        ticketsLandingViewModel = ViewModelProviders.of(
            this, TicketsViewModelFactory(
                Ticketing.velbeLixRepo,
                Schedulers.io(), AndroidSchedulers.mainThread()
            )
        ).get(TicketsLandingViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(Layouts.tickets, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both observers are bound to viewLifecycleOwner, so registering them on every view
        // creation does not keep old views alive.
        observeViewModel()

        // findViewById returns null when the layout lacks the id, and then the safe call skips the
        // setup. GONE hides the feedback button and also frees its space when feedback is
        // disabled.
        requireView().findViewById<TextView>(Ids.feedback)?.apply {
            visibility = if (Ticketing.enableFeedback) View.VISIBLE else View.GONE
        }

        requireView().findViewById<TextView>(Ids.feedback)?.apply {
            setOnClickListener {
                // No email is composed here. The profile email is loaded asynchronously and
                // arrives later as a ShowEmailEvent in observeViewModel.
                ticketsLandingViewModel.loadProfileEmail()
            }
        }

        requireView().findViewById<TextView>(Ids.login)?.apply {
            // The click does nothing unless the parent fragment is a TicketingFragment.
            setOnClickListener {
                (parentFragment as? TicketingFragment)?.launchAuth()
            }
        }

        requireView().findViewById<TextView>(Ids.buyOnline)?.apply {
            setOnClickListener {
                Ticketing.sendTrackingEvent(
                    "Book Tickets",
                    "Button Pressed",
                    "Buy Online"
                )

                // The broadcast always carries the plain Ticketing.buyUrl, even when the URL that
                // is finally opened is an SSO link.
                Tracker.broadcaster.post(
                    BroadcastWebLink(
                        WebLink(
                            Screen("Tickets Online Store", contentDescription = "Tickets - Home"),
                            Ticketing.buyUrl
                        )
                    )
                )
                // Resolves the URL to open asynchronously and posts it to buyUrlLiveData, where
                // observeViewModel opens it.
                ticketsLandingViewModel.checkElraTecLogin()
            }
        }

        requireView().findViewById<TextView>(Ids.callToBuy)?.apply {
            setOnClickListener {
                Ticketing.sendTrackingEvent(
                    "Book Tickets",
                    "Button Pressed",
                    "Call To Buy"
                )

                // ACTION_DIAL only prefills the number in a dialer app, so no call permission is
                // needed.
                val dialTicket = Intent(Intent.ACTION_DIAL)
                dialTicket.data = Uri.parse("tel:" + Ticketing.phoneNumber)
                startActivity(
                    Intent.createChooser(
                        dialTicket,
                        getString(AppResources.callChooserTitle)
                    )
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    private fun observeViewModel() {
        // Each URL opens once; a view made again later does not reopen the last one.
        ticketsLandingViewModel.buyUrlLiveData.observe(viewLifecycleOwner, EventObserver {
            requireContext().openUrl(it)
        })
        ticketsLandingViewModel.uiEvents.observe(viewLifecycleOwner, EventObserver {
            // ShowEmailEvent is the only subclass, so this when handles every event the view model
            // emits.
            when (it) {
                is TicketsLandingViewModel.TicketsUiEvent.ShowEmailEvent -> {
                    composeEmail(it.elraTecAccount, it.userEmailAddress)
                }
            }
        })
    }

    private fun composeEmail(elraTecAccount: Boolean, userEmail: String) {
        // EXTRA_EMAIL and EXTRA_CC take String arrays, which is why each single address is wrapped
        // in arrayOf.
        val composeEmail = Intent(Intent.ACTION_SEND)
        composeEmail.type = "text/plain"
        composeEmail.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(AppResources.emailTo)))
        composeEmail.putExtra(Intent.EXTRA_CC, arrayOf(getString(AppResources.emailCc)))
        val appName = getString(AppResources.appName)
        composeEmail.putExtra(Intent.EXTRA_SUBJECT, getString(AppResources.emailSubject, appName))
        // Argument order must match the placeholders in emailBody: device id, app name,
        // manufacturer, model, OS release, ElraTec flag, email.
        composeEmail.putExtra(
            Intent.EXTRA_TEXT, getString(
                AppResources.emailBody, Ticketing.deviceId, appName, Build.MANUFACTURER, Build.MODEL,
                Build.VERSION.RELEASE, elraTecAccount.toString(), userEmail
            )
        )
        // The chooser lets the user pick any app that handles a plain-text ACTION_SEND.
        startActivity(Intent.createChooser(composeEmail, getString(AppResources.chooserTitle)))
    }
}
