/*
 * Shows a login dialog that accepts email and password or, when configured, Google and Facebook
 * sign-in, and reports the outcome to an optional listener. The companion's show() packs the auth
 * provider and social provider names into the arguments bundle, and onViewCreated reads them back
 * to reveal buttons, wire clicks and start observers. Clicks forward credentials or social results
 * to LoginViewModel, whose token, loading and loginEnabled values drive the UI through
 * lifecycle-bound observers. A non-null token dismisses the dialog and reports success; dismissing
 * without a token reports cancellation.
 */
package app.auth.login

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginBehavior
import com.google.android.gms.auth.api.Auth
import com.cysanix.auth.providers.ICAuthProvider
import com.cysanix.auth.ui.ICAuthLoginListener
import com.cysanix.auth.ui.ICAuthUi
import com.cysanix.auth.ui.R
import com.cysanix.tracker.core.models.Screen

import app.auth.social.SocialProvider
import com.belralin.icutils.utils.showToast
import app.auth.support.showWebLink
import com.facebook.login.LoginResult as FacebookLoginResult
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers
import logging.Logger
import tracking.startScreenTracking

internal class LoginFragment : DialogFragment() {

    /**
     * Assigned in onCreate, before onViewCreated and onDismiss read it, so the lateinit access
     * there never happens uninitialised.
     */
    private lateinit var viewModel: LoginViewModel

    /**
     * Held only as a field set by show() or listenerProperty, not stored in the arguments bundle.
     */
    private var listener: ICAuthLoginListener? = null

    /**
     * Lazy so the factory is built on first use in initViewModel, with IO work scheduled off the
     * main thread and results delivered on the Android main thread.
     */
    private val viewModelFactory by lazy {
        LoginViewModelFactory(Schedulers.io(), AndroidSchedulers.mainThread())
    }

    var listenerProperty: ICAuthLoginListener?
        get() = listener
        set(value) {
            listener = value
        }

    companion object {
        private const val ARG_PROVIDER = "provider"
        private const val ARG_SOCIAL_PROVIDERS = "socialProviders"
        private const val FRAGMENT_TAG = "LOGIN_FRAGMENT_TAG"
        /**
         * Request code that onActivityResult uses to tell the Google sign-in result apart from
         * everything forwarded to Facebook.
         */
        private const val RC_SIGN_IN = 655

        fun show(
            activity: FragmentActivity,
            provider: ICAuthProvider,
            socialProviders: List<SocialProvider>,
            listener: ICAuthLoginListener?
        ) {
            val dialog = LoginFragment().apply {
                this.listener = listener
                this.arguments = Bundle().apply {
                    putSerializable(ARG_PROVIDER, provider)
                    // Providers are stored as one comma-joined string, so [GOOGLE, FACEBOOK]
                    // becomes "GOOGLE,FACEBOOK" and an empty list becomes "", which
                    // setupSocialButtons turns back into enum values.
                    putString(ARG_SOCIAL_PROVIDERS, socialProviders.joinToString(separator = ","))
                }
            }

            dialog.show(activity.supportFragmentManager, FRAGMENT_TAG)
        }
    }

    private fun initViewModel() {
        viewModel =
            ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
    }

    private fun bindClickListeners(view: View) {
        // Passes the icon's current selected state to the view model; the loginEnabled observer
        // then sets the icon's selected state and the password masking.
        view.findViewById<ImageView>(R.id.auth_ui_reveal_pw_image_view)
            .setOnClickListener { this.viewModel.setLoginDisabled(it.isSelected) }

        view.findViewById<ImageButton>(R.id.auth_ui_login_facebook_button)
            .setOnClickListener { facebookLogin() }

        view.findViewById<ImageButton>(R.id.auth_ui_login_google_button)
            .setOnClickListener {
                val signInIntent = Auth.GoogleSignInApi.getSignInIntent(
                    ICAuthUi.googleApiClient
                )
                // The result returns through onActivityResult with RC_SIGN_IN.
                startActivityForResult(signInIntent, RC_SIGN_IN)
            }

        view.findViewById<TextView>(R.id.auth_ui_forgot_password_text_view)
            .setOnClickListener { openForgotPassword() }

        view.findViewById<Button>(R.id.auth_ui_login_email_button)
            .setOnClickListener {
                val email =
                    view.findViewById<EditText>(R.id.auth_ui_email_edit_text).text.toString()
                val password =
                    view.findViewById<EditText>(R.id.auth_ui_password_edit_text).text.toString()
                // The cast is non-null, so it relies on show() having stored ARG_PROVIDER; a
                // missing argument throws here.
                this.viewModel.login(
                    email = email,
                    password = password,
                    provider = arguments?.get(ARG_PROVIDER) as ICAuthProvider
                )
            }
    }

    private fun setupSocialButtons(view: View) {
        // The empty check stops "".split(",") from yielding [""], which valueOf would reject; any
        // name that is not an enum constant throws IllegalArgumentException.
        val socialProviders = arguments
            ?.getString(ARG_SOCIAL_PROVIDERS)
            ?.takeIf { it.isNotEmpty()  }
            ?.split(",")
            ?.map { SocialProvider.valueOf(it) }
            ?: listOf()

        // Only makes buttons visible, never hides them, so the layout's default visibility applies
        // to unlisted providers.
        if (socialProviders.contains(SocialProvider.GOOGLE)) {
            view.findViewById<ImageButton>(R.id.auth_ui_login_google_button).visibility = View.VISIBLE
        }
        if (socialProviders.contains(SocialProvider.FACEBOOK)) {
            view.findViewById<ImageButton>(R.id.auth_ui_login_facebook_button).visibility = View.VISIBLE
        }
    }

    private fun observeLoginResult() {
        // Picks the most specific message from the view model's validity flags: both invalid gives
        // the combined message, an invalid email with a valid password gives the email message,
        // and both valid gives the generic failure.
        val showLoginError: (isEmailValid: Boolean, isPasswordValid: Boolean) -> Unit =
            { isEmailValid, isPasswordValid ->
                if (!isEmailValid && !isPasswordValid) {
                    context?.showToast(getString(R.string.auth_ui_invalid_email_password))
                }
                else if (!isEmailValid) {
                    context?.showToast(getString(R.string.auth_ui_invalid_email))
                }
                else if (!isPasswordValid) {
                    context?.showToast(getString(R.string.auth_ui_invalid_password))
                }
                else {
                    context?.showToast(getString(R.string.auth_ui_failed_to_login))
                }
            }

        viewModel.token.observe(
            viewLifecycleOwner,
            Observer<String> { result ->
                // Always hide keyboard on login success/fail result
                hideKeyboard()

                // dismiss() runs first, and since token already holds this value, onDismiss sees
                // it as non-null and does not report a cancellation.
                if (result != null) {
                    dismiss()
                    listener?.onLoginSuccess(result)
                } else {
                    // Else there was an error logging in
                    showLoginError(viewModel.isEmailValid, viewModel.isPasswordValid)
                }
            })
    }

    private fun observeLoginEnabled() {
        viewModel.loading.observe(viewLifecycleOwner, Observer<Boolean> { loading ->
            val loginButton = view?.findViewById<Button>(R.id.ic_auth_login_button)
            loginButton?.apply {
                // When loading is true the button is disabled at half opacity; a null value leaves
                // it disabled but fully opaque, because only an explicit false enables it.
                isEnabled = loading == false
                alpha = if (loading == true) 0.5f else 1.0f
            }
        })
    }

    private fun observePasswordReveal() {
        viewModel.loginEnabled.observe(
            viewLifecycleOwner,
            Observer<Boolean> { revealPassword ->
                revealPassword
                    ?.also { reveal ->
                        view?.findViewById<ImageView>(R.id.auth_ui_reveal_pw_image_view)?.isSelected =
                            reveal
                        // A null transformation shows plain text, while a new
                        // PasswordTransformationMethod masks it again.
                        view?.findViewById<EditText>(R.id.auth_ui_password_edit_text)?.apply {
                            transformationMethod =
                                if (reveal) null else PasswordTransformationMethod()
                            // Changing the transformation resets the cursor, so it is moved back
                            // to the end of the text.
                            setSelection(text.length)
                        }
                    }
            })
    }

    private fun hideKeyboard() {
        val imm =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Only toggles when the input method reports being active, so a hidden keyboard is not
        // toggled open; HIDE_NOT_ALWAYS keeps a keyboard the user opened explicitly.
        if (imm?.isActive == true) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Does nothing when ICAuthUi has no Facebook login manager.
     */
    private fun facebookLogin() {
        ICAuthUi.facebookLoginManager?.apply {
            this.setLoginBehavior(
                LoginBehavior.NATIVE_WITH_FALLBACK
            )

            // The callback fires once onActivityResult forwards the Facebook result to the same
            // callback manager.
            this.registerCallback(
                ICAuthUi.facebookCallbackManager,
                object : FacebookCallback<FacebookLoginResult> {
                    override fun onSuccess(loginResult: FacebookLoginResult) {
                        viewModel.loginWithFacebook(loginResult)
                    }

                    override fun onCancel() {
                        Logger.e("Login with Facebook cancelled")
                    }

                    override fun onError(loginException: FacebookException?) {
                        context?.showToast(getString(R.string.auth_ui_failed_to_login))
                        Logger.logException(loginException)
                    }
                })

            // Starting from the fragment routes the result to this fragment's onActivityResult,
            // with only the email read permission requested.
            this.logInWithReadPermissions(this@LoginFragment, listOf("email"))
        }
    }

    private fun openForgotPassword() {
        getString(R.string.auth_ui_forgot_your_password_link).showWebLink(requireContext())
    }

    /**
     * Called from onStart, after the dialog window exists, so the layout fills the screen and the
     * transparent background lets the inflated layout draw its own appearance.
     */
    private fun setFullWidthDialog() {
        dialog?.window?.let { dialogWindow ->
            dialogWindow.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )

            dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RC_SIGN_IN) {
            // A null sign-in result is ignored, with no toast and no callback.
            Auth.GoogleSignInApi.getSignInResultFromIntent(data)?.apply {
                if (this.isSuccess) {
                    Logger.e("Google Sign in Success: ${this.signInAccount?.email}")
                    viewModel.loginWithGoogle(this)
                } else {
                    context?.showToast(getString(R.string.auth_ui_failed_to_login))
                    Logger.logException(Exception())
                }
            }
        } else {
            // Every request code other than RC_SIGN_IN goes to the Facebook callback manager, when
            // one exists.
            ICAuthUi.facebookCallbackManager
                ?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.auth_ui_layout_login_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model has to exist before the observers in onViewCreated and the check in
        // onDismiss use it.
        initViewModel()
        lifecycle.startScreenTracking(Screen(getString(R.string.ic_auth_login_screen_tracking_name)), activity)
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed even if
     * the fragment lives on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSocialButtons(view)
        bindClickListeners(view)
        observePasswordReveal()
        observeLoginEnabled()
        observeLoginResult()
    }

    override fun onStart() {
        super.onStart()
        setFullWidthDialog()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Notify listener of cancellation if a token doesn't exist when the dialog is dismissed
        if (viewModel.token.value == null) {
            // Also runs after a failed login, since a failed attempt leaves the token null.
            listener?.onLoginCancelled(viewModel.customActionData)
        }
    }
}
