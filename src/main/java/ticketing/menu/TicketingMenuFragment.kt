/*
 * Shows the ticketing account menu: the user's name, either a loaded profile picture or upper-case
 * initials, and rows for linking an account, a welcome screen, ticket transfer, help and logout.
 * Ticketing settings or resources decide whether each row is shown. onCreate builds a
 * TicketingMenuViewModel. onViewCreated wires the rows, registers observers on the view model's
 * LiveData and then asks it to load the profile. Confirming logout calls the view model, whose
 * completion event can send the parent TicketingFragment to onboarding. All navigation goes
 * through the parent cast to TicketingFragment, so nothing happens if the parent is of another
 * type.
 */
package ticketing.menu

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.tickets.WalletAccountFragment
import app.ticketing.TicketingFragment
import events.EventObserver
import com.cysanix.network.core.ICNetwork
import imaging.ProfileImageTransformation
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import app.scheduler.Schedulers
import java.util.concurrent.TimeUnit
import logging.Logger
import ticketing2.R
import ticketing2.Ticketing
import ticketing2.TicketingProfile

class TicketingMenuFragment : WalletAccountFragment() {

    /**
     * Checked when the logout event arrives; while it is null, logout leads to the onboarding
     * screen.
     */
    private var userProvider: (() -> Unit)? = null

    private lateinit var viewModel: TicketingMenuViewModel

    /**
     * Error handler for the timer in scheduleRefresh; failures are only logged.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Logger.logError(throwable)
        }
    }

    /**
     * Used by the logout dialog's cancel button, which only closes the dialog.
     */
    private object DialogDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * The view model is scoped to this fragment, so the same instance is returned when the view is
     * recreated. The factory gives it the io scheduler for work and the Android main thread for
     * results.
     */
    private fun initViewModel() {
        val ioScheduler = Schedulers.io()
        val mainScheduler = AndroidSchedulers.mainThread()

        this.viewModel = ViewModelProviders.of(this, TicketingMenuViewModelFactory(ioScheduler, mainScheduler))
                .get(TicketingMenuViewModel::class.java)
    }

    /**
     * Both observers use viewLifecycleOwner, so they are removed when the view is destroyed and
     * added again on the next onViewCreated.
     */
    private fun observeViewModel() {
        viewModel.profileLiveData.observe(viewLifecycleOwner, object : Observer<TicketingProfile> {
            override fun onChanged(profile: TicketingProfile?) {
                if (profile != null) {
                    requireView().findViewById<TextView>(R.id.fragment_ticketing_menu_text_display_name)?.text =
                            profile.name

                    // When this resource is false, the picture URL is loaded into the image view,
                    // with the placeholder shown while loading and on error. A null URL leaves the
                    // image view untouched.
                    if (!resources.getBoolean(R.bool.ic_ticketing_has_image)) {
                        profile.pictureUrl?.let { profileIcon ->
                            ICNetwork.getImageLoader().load(profileIcon)
                                    .placeholder(R.drawable.ticketing_profile_placeholder)
                                    .error(R.drawable.ticketing_profile_placeholder)
                                    .transform(ProfileImageTransformation())
                                    .into(requireView().findViewById<ImageView>(R.id.fragment_ticketing_menu_img_profile))
                        }
                    } else {
                        // Initials take the first character of each name part. For example, 'ada'
                        // and 'lovelace' give 'AL', a missing or empty last name gives 'A', and
                        // both missing give an empty label.
                        val firstInitial = profile.firstName?.getOrNull(0)
                        val lastInitial = profile.lastName?.getOrNull(0)
                        var initials = ""
                        if (firstInitial != null) {
                            initials += Character.toUpperCase(firstInitial)
                        }

                        if (lastInitial != null) {
                            initials += Character.toUpperCase(lastInitial)
                        }

                        requireView().findViewById<TextView>(R.id.fragment_ticketing_menu_img_profile_initials)?.text =
                                initials
                    }
                }
            }
        })

        // Only a successful logout posts this event; the view model just logs failures.
        viewModel.logoutLiveData.observe(viewLifecycleOwner, EventObserver<Boolean> {
            if (userProvider == null || userProvider?.invoke() == null) {
                (parentFragment as? TicketingFragment)?.showOnboarding()
            }
        })
    }

    /**
     * Closes any open dialog, then after 300 ms switches to the main thread and asks the parent to
     * show upcoming events.
     */
    fun scheduleRefresh() {
        dismissDialog()

        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : Consumer<Long> {
                            override fun accept(timer: Long) {
                                (parentFragment as? TicketingFragment)?.showUpcomingEvents()
                            }
                        }, ErrorLogger)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Ticketing.sendScreenView("Tickets - Menu", requireActivity())
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ticketing_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()

        // The link and welcome rows share the supportLinkAccount flag, so they are shown or hidden
        // together.
        requireView().findViewById<RelativeLayout>(R.id.fragment_ticketing_menu_container_link)?.setOnClickListener {
            showAddAccount()
        }

        // Only show the link account button if we have one provided
        requireView().findViewById<RelativeLayout>(R.id.fragment_ticketing_menu_container_link)?.let {
            it.isVisible = Ticketing.supportLinkAccount
        }

        requireView().findViewById<RelativeLayout>(R.id.fragment_ticketing_menu_container_welcome)?.setOnClickListener {
            (parentFragment as? TicketingFragment)?.showWelcome()
        }
        requireView().findViewById<RelativeLayout>(R.id.fragment_ticketing_menu_container_welcome)?.let {
            it.isVisible = Ticketing.supportLinkAccount
        }

        requireView().findViewById<RelativeLayout>(R.id.fragment_ticketing_menu_container_transfer)?.setOnClickListener {
            showAccountOptions()
        }
        // A null client config or flag counts as disabled and hides the transfer row.
        requireView().findViewById<RelativeLayout>(R.id.fragment_ticketing_menu_container_transfer)?.visibility =
                if (Ticketing.clientConfig?.ticketTransferEnabled ?: false) VISIBLE else GONE

        if (!Ticketing.hideMenuLogout) {
            requireView().findViewById<RelativeLayout>(R.id.fragment_ticketing_menu_container_logout)?.visibility =
                VISIBLE
            requireView().findViewById<TextView>(R.id.fragment_ticketing_menu_text_logout)?.visibility = VISIBLE

            requireView().findViewById<RelativeLayout>(R.id.fragment_ticketing_menu_container_logout)?.setOnClickListener {
                // The view model's logout runs only on the positive button. The shown dialog is
                // stored in the inherited alertDialog field.
                val alert = AlertDialog.Builder(requireContext())
                        .setTitle(R.string.ticketing_menu_logout_title)
                        .setMessage(R.string.ticketing_menu_logout_message)
                        .setPositiveButton(R.string.ticketing_menu_logout_ok) { _, _ ->
                            viewModel.logout()
                        }
                        .setNegativeButton(R.string.ticketing_menu_logout_cancel, DialogDismissListener)
                        .show()
                alertDialog = alert
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.fragment_ticketing_menu_container_logout)?.visibility = GONE
            requireView().findViewById<TextView>(R.id.fragment_ticketing_menu_text_logout)?.visibility = GONE
        }

        // An empty help URL string hides the help row. Otherwise a click opens the URL with an
        // ACTION_VIEW intent.
        val faqUrl = getString(R.string.ticketing_menu_help_url)
        if (faqUrl.isEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.ticketing_menu_help).visibility = GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.ticketing_menu_help)?.setOnClickListener {
                val openFAQIntent = Intent(Intent.ACTION_VIEW, Uri.parse(faqUrl))
                startActivity(openFAQIntent)
            }
        }

        // This is the same resource the profile observer checks. True shows the initials label and
        // hides the image, and false does the reverse, matching the view the observer fills.
        val isTablet = resources.getBoolean(R.bool.ic_ticketing_has_image)
        requireView().findViewById<ImageView>(R.id.fragment_ticketing_menu_img_profile)?.let {
            it.isGone = isTablet
        }
        requireView().findViewById<TextView>(R.id.fragment_ticketing_menu_img_profile_initials)?.let {
            it.isGone = !isTablet
        }

        // Runs after the observers are registered and on every new view, so each recreated view
        // loads the profile again.
        viewModel.loadProfile()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
