/*
 * Hosts the ticketing area in a single container and decides which child screen to show from login
 * state, email verification and a stored onboarding flag. It registers itself on the Ticketing
 * object when constructed, launches TicketingAuthActivity for sign-in, sign-up or profile
 * completion, and routes on the returned results. Every screen change goes through showFragment,
 * which records the fragment on its own stack and replaces the container's content, optionally
 * adding a child back stack entry. When its view is created, it either jumps straight to the
 * landing screen or shows the onboarding screen.
 */
package app.ticketing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.AppConfig
import app.auth2.AuthFragment
import app.elratec.verify.VerifyEmailFragment
import app.tickets.MyTicketsFragment
import app.tickets.TicketsPagerFragment
import com.cysanix.ticketing.ui.auth.TicketingAuthActivity
import elratec.ElraTecLinkFragment
import java.util.Stack
import ticketing.menu.TicketingMenuFragment
import ticketing2.AppResources
import ticketing2.Ids
import ticketing2.Ticketing
import ticketing2.TicketingLayouts
import velbelix.accounts.AccountsFragment
import tickets.TicketsFragment

class TicketingFragment : Fragment(), TicketingNavigator {
    /**
     * Holds every fragment passed to showFragment, including those not added to the child back
     * stack, so the top is always the last one shown.
     */
    val backStack = Stack<Fragment>()

    companion object {
        // These request codes separate the sign-in or sign-up result from the profile completion
        // result in onActivityResult.
        const val AUTH_REQUEST_CODE = 22920
        const val AUTH_PROFILE_CHECK_CODE = 22921
    }

    init {
        Ticketing.ticketingFragment = this
    }

    /**
     * On failure, a logged-in user whose email is unverified is sent to profile completion, and
     * anyone else goes through the onboarding check.
     */
    override fun onAuthResult(success: Boolean) {
        if (success) {
            showFragment(createLandingFragment())
        } else if (AppConfig.favouritesRepository.observeLoggedIn().value == true &&
            !AppConfig.favouritesRepository.isEmailVerified()
        ) {
            launchProfileCompletion()
        } else {
            showOnboardingOrLanding()
        }
    }

    override fun launchProfileCompletion() {
        val intent = Intent(context, TicketingAuthActivity::class.java)
        intent.putExtra("AuthFlow", AuthFragment.AuthFlow.CHECK_PROFILE_COMPLETION)
        startActivityForResult(intent, AUTH_PROFILE_CHECK_CODE)
    }

    private fun routeAfterAuth() {
        // After profile completion, a user who is still not logged in is logged out and shown the
        // verify email screen with no back stack entry.
        if (AppConfig.favouritesRepository.observeLoggedIn().value == true) {
            showFragment(createLandingFragment())
        } else {
            AppConfig.favouritesRepository.logout()
            showFragment(VerifyEmailFragment(), false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so the current screen stays.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == AUTH_REQUEST_CODE) {
                onAuthResult()
            } else if (requestCode == AUTH_PROFILE_CHECK_CODE) {
                routeAfterAuth()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(TicketingLayouts.ticketing_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Ticketing.sendScreenView(getString(AppResources.ticketing_title), requireActivity())

        if (Ticketing.skipLandingFragment) {
            // Skip the landing page
            onAuthResult(true)
        } else {
            showOnboarding()
        }
    }

    fun getCurrentFragment(): Fragment? {
        return if (backStack.isNotEmpty()) backStack.peek() else null
    }

    override fun showWelcome() {
        showFragment(AccountsFragment())
    }

    override fun showOnboardingOrLanding() {
        // The landing screen needs all three conditions: onboarding seen, logged in and email
        // verified. Otherwise the link screen is shown and told whether the email is unverified.
        val hasSeenOnboarding = Ticketing.preferences.getBoolean("seenOnboarding", false)
        // Check if they have seen onboarding and are signed in
        if (hasSeenOnboarding && AppConfig.favouritesRepository.observeLoggedIn().value == true &&
            AppConfig.favouritesRepository.isEmailVerified()
        ) {
            showFragment(createLandingFragment())
            return
        }
        showFragment(
            ElraTecLinkFragment.newInstance(!AppConfig.favouritesRepository.isEmailVerified()),
            false
        )
    }

    override fun launchAuth(signIn: Boolean) {
        val intent = Intent(context, TicketingAuthActivity::class.java)
        if (signIn) {
            intent.putExtra("AuthFlow", AuthFragment.AuthFlow.SIGN_IN_SHORT)
        } else {
            intent.putExtra("AuthFlow", AuthFragment.AuthFlow.SIGN_UP_SHORT)
        }
        startActivityForResult(intent, AUTH_REQUEST_CODE)
    }

    override fun showOnboarding() {
        showFragment(TicketsFragment())
    }

    override fun showLanding() {
        showFragment(TicketingMenuFragment())
    }

    fun showUpcomingEvents() {
        showFragment(createLandingFragment())
    }

    private fun createLandingFragment(): Fragment {
        // With memberships, the pager is the landing screen; otherwise it is MyTickets. Either
        // one's menu action opens TicketingMenuFragment.
        return if (Ticketing.supportMemberships) {
            TicketsPagerFragment.newInstance(findTicketsListener = { showLanding() })
        } else {
            MyTicketsFragment.create(onMenuAction = {
                showLanding()
            })
        }
    }

    private fun showFragment(fragment: Fragment, addToBackStack: Boolean = true) {
        // The local stack is pushed whatever addToBackStack says, while only the child manager's
        // back stack honours the flag.
        backStack.push(fragment)
        childFragmentManager.beginTransaction().apply {
            if (addToBackStack) addToBackStack(fragment.javaClass.simpleName)
            // The class simple name serves as both the back stack entry name and the fragment tag.
            replace(Ids.ticketing_container, fragment, fragment.javaClass.simpleName)
            commit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
