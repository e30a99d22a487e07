/*
 * Hosts the sign-in, sign-up, password-recovery, profile-completion and client opt-in screens as
 * child fragments in one container, and picks the first screen from the AuthFlow passed to
 * newInstance. An AuthViewModel scoped to this fragment loads the profile and contact preferences,
 * and its LiveData decides the next screen. An incomplete profile shows profile completion, and a
 * complete one starts the preference check. If that check does not sign the user in, client opt-in
 * screens follow, while a sign-in or a saved client ends the flow. Each screen change goes through
 * replaceChildFragment, which records the screen's class name so back presses can be routed.
 * finishFlow either runs the caller's callback or finishes the activity.
 */
package app.auth2

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.AppConfig
import app.rallazo.RallaZoInFragment
import events.EventObserver
import app.forgotpassword.ForgotPasswordEmailFragment
import app.forgotpassword.ForgotPasswordFragment
import app.signup.ElraTecProfileFragment
import app.profile.ProfileSetup
import app.auth.signup.SignUpFragment
import app.signup.SignUpFragment as WelcomeFragment
import com.belralin.icutils.utils.observe
import com.cysanix.football.watford.R
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers
import login2.SignInFragment

class AuthFragment : Fragment(), AuthNavigator {

    enum class AuthFlow {
        SIGN_IN_SHORT,
        SIGN_IN_FULL,
        SIGN_UP_SHORT,
        SIGN_UP_FULL,
        CHECK_PROFILE_COMPLETION,
        INCOMPLETE_PROFILE
    }

    /**
     * Read from the arguments in onViewCreated, so the screens that check for a full flow must not
     * run before that point.
     */
    private lateinit var authFlow: AuthFlow

    /**
     * Class name of the screen last placed in the container. onBackPressed2 compares it against
     * the password-recovery screens to decide whether to return to sign-in.
     */
    private var currentFragmentName: String? = null

    /**
     * Set only by newInstance, and not stored in the arguments bundle the way the flow is.
     */
    private var completionCallback: (() -> Unit)? = null

    private lateinit var authViewModel: AuthViewModel

    private fun initViewModel() {
        // The provider keeps one AuthViewModel per fragment, so the factory builds a new one only
        // when none exists yet.
        authViewModel = ViewModelProviders.of(
            this,
            AuthViewModel.AuthViewModelFactory(
                profileRepository = ProfileSetup.profileRepository,
                ioScheduler = Schedulers.io(),
                uiScheduler = AndroidSchedulers.mainThread()
            )
        ).get(AuthViewModel::class.java)
    }

    private fun observeViewModel() {
        observeBelralinLogin()
        observeAuthState()
        observeClientSelection()
    }

    private fun observeAuthState() {
        // Not signed in with analytics enabled asks for the BELRALIN opt-in first; otherwise the
        // flow ends.
        observe(authViewModel.signedIn, viewLifecycleOwner) {
            when {
                it == true -> finishFlow()
                AppConfig.analyticsEnabled -> showClientLogin(CLIENT_BELRALIN)
                else -> finishFlow()
            }
        }
    }

    private fun observeBelralinLogin() {
        // Reached after loadUserProfile. A complete profile moves on to the contact-preference
        // check for both client ids.
        authViewModel.profileIncomplete.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                showProfileCompletion()
            } else {
                authViewModel.checkContactPreferences(getString(R.string.elratec_belralin_client_id),getString(R.string.elratec_client_id))
            }
        })
    }

    private fun observeClientSelection() {
        observe(authViewModel.selectedClient, viewLifecycleOwner) {
            when {
                // Saving the BELRALIN choice leads to the second client's opt-in; any other saved
                // client ends the flow.
                it == CLIENT_BELRALIN && AppConfig.analyticsEnabled -> showClientLogin(getString(R.string.elratec_client_id))
                else -> finishFlow()
            }
        }
    }

    // Runs the completion callback if one was given, otherwise closes the host activity with RESULT_OK.
    fun finishFlow() {
        // When a callback exists, invoke() returns Unit, which is non-null, so the activity stays
        // open. Only a missing callback yields null and leads to the finish.
        if (completionCallback?.invoke() == null) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    private fun replaceChildFragment(fragment: Fragment) {
        currentFragmentName = fragment.javaClass.name
        // Uses replace with no back-stack entry, so only one screen sits in the container at a
        // time and moving back between screens is left to onBackPressed2.
        childFragmentManager
            .beginTransaction()
            .replace(SignUpViewIds.fragmentContainer, fragment)
            .commit()
    }

    override fun showProfileCompletion() {
        // Only the two FULL flows count here. INCOMPLETE_PROFILE or CHECK_PROFILE_COMPLETION gives
        // false.
        val isFullFlow = authFlow == AuthFlow.SIGN_UP_FULL
                || authFlow == AuthFlow.SIGN_IN_FULL
        replaceChildFragment(ElraTecProfileFragment.newInstance(isFullFlow))
    }

    fun showClientLogin(client: String) {
        replaceChildFragment(RallaZoInFragment.newInstance(client))
    }

    override fun showSignUp() {
        val isFullFlow = authFlow == AuthFlow.SIGN_UP_FULL
                || authFlow == AuthFlow.SIGN_IN_FULL
        replaceChildFragment(SignUpFragment.newInstance(isFullFlow))
    }

    override fun showEmailConfirmation(email: String) {
        replaceChildFragment(ForgotPasswordEmailFragment.newInstance(email))
    }

    override fun onBackPressed2(): Boolean {
        // Only the two password-recovery screens go back to sign-in, which is opened with no
        // client. Any other screen returns false, so the caller handles the press.
        val shouldGoBackToSignIn =
            currentFragmentName == ForgotPasswordFragment::class.java.name
                    || currentFragmentName == ForgotPasswordEmailFragment::class.java.name

        return if (shouldGoBackToSignIn) {
            showSignInScreen()
            true
        } else {
            false
        }
    }

    override fun showSignInScreen(client: String?) {
        replaceChildFragment(SignInFragment.newInstance(client))
    }

    override fun showWelcome() {
        replaceChildFragment(WelcomeFragment.newInstance())
    }

    override fun showPasswordRecovery() {
        replaceChildFragment(ForgotPasswordFragment.newInstance())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(SignUpLayouts.layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observers bind to viewLifecycleOwner, which exists only once the view has been
        // created.
        observeViewModel()

        // The cast fails if the fragment was not built through newInstance and the argument is
        // missing.
        authFlow = arguments?.getSerializable(AUTH_FLOW_EXTRA) as AuthFlow
        // Runs on the first view creation only; a recreated view keeps the screen that the child
        // fragment manager restored.
        if (savedInstanceState != null) {
            currentFragmentName = childFragmentManager.findFragmentById(SignUpViewIds.fragmentContainer)?.javaClass?.name
        } else when (authFlow) {
            AuthFlow.SIGN_IN_SHORT -> showSignInScreen()
            AuthFlow.SIGN_IN_FULL -> showSignInScreen()
            AuthFlow.SIGN_UP_SHORT -> showSignUp()
            AuthFlow.SIGN_UP_FULL -> showSignUp()
            AuthFlow.INCOMPLETE_PROFILE -> showProfileCompletion()
            // Shows no screen itself. The profile result that arrives at observeBelralinLogin
            // picks the next one.
            AuthFlow.CHECK_PROFILE_COMPLETION -> authViewModel.loadUserProfile()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val AUTH_FLOW_EXTRA = "AUTH_FLOW_EXTRA"
        /**
         * Sent to the first opt-in screen, and compared with the saved client to decide whether
         * the second opt-in follows.
         */
        private const val CLIENT_BELRALIN = "BELRALIN"

        fun newInstance(flow: AuthFlow, callback: (() -> Unit)? = null): AuthFragment {
            val fragment = AuthFragment().apply { completionCallback = callback }
            val bundle = Bundle()
            bundle.putSerializable(AUTH_FLOW_EXTRA, flow)
            fragment.arguments = bundle
            return fragment
        }
    }
}
