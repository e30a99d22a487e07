/*
 * Runs the sign-in screen: it reads the email and password fields, asks a LoginViewModel to
 * validate and sign in, and mirrors that view model's LiveData back onto the field errors, the
 * sign-in button state and snackbar messages. Both view models are built in onCreate, before any
 * view exists, while all observers and listeners are attached in onViewCreated against
 * viewLifecycleOwner, so they are dropped with the view and attached again if the view is
 * recreated. A successful sign-in is handed to an AuthViewModel shared with the parent fragment,
 * which then loads the user profile. Navigation to sign-up or password recovery goes to whichever
 * of the parent fragment or activity implements AuthNavigator.
 */
package login2

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.AppConfig
import app.analytics.ScreenTimer
import app.auth2.AuthColors
import app.auth2.AuthNavigator
import app.auth2.AuthStrings
import app.auth2.AuthViewModel
import app.auth2.LinkAccountDialogFactory
import app.auth2.SignUpLayouts
import app.auth2.SignUpViewIds
import app.gender.hideKeyboard
import app.gender.showSnackbar
import app.profile.ProfileSetup
import auth4.MessageException
import auth4.getCustomErrorMessage
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import androidx.core.content.ContextCompat
import app.scheduler.Schedulers

class SignInFragment : Fragment() {

    /**
     * Scoped to this fragment, so it outlives view recreation and keeps form and error state
     * across configuration changes.
     */
    private lateinit var viewModel: LoginViewModel

    /**
     * Assigned only when the fragment has a parent fragment, and scoped to that parent so the
     * sign-in and other child screens reach the same instance.
     */
    private lateinit var authViewModel: AuthViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViewModel()
        initAuthViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(SignUpLayouts.fragment_sign_in, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Paired with endTracking in onStop, so each visible period of the screen is timed
        // separately.
        viewModel.trackSignInScreen()
    }

    override fun onStop() {
        super.onStop()
        viewModel.endTracking()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeEmailError()
        observePasswordError()
        observeAuthSuccess()
        observeErrors()
        observeSignedIn()
        // Runs before setupTextWatchers, so filling in a passed email does not yet trigger
        // validateForm.
        restoreEmailArgument()

        setupFocusListeners()
        setupTextWatchers()
        setupButtonListeners()

        var forgotPasswordButton = view.findViewById<Button>(SignUpViewIds.elratec_sign_in_forgot)
        forgotPasswordButton.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        var passwordText = view.findViewById<TextInputEditText>(SignUpViewIds.elratec_sign_in_password)
        passwordText.typeface = Typeface.DEFAULT
        // The visible-password variation is combined with a password transformation set
        // afterwards, so typed characters are still shown masked.
        passwordText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        passwordText.transformationMethod = PasswordTransformationMethod()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupButtonListeners() {
        // On tap, reads both fields as they are at that moment and passes them to signIn; the
        // result comes back through the error and signInSuccess observers.
        requireView().findViewById<Button>(SignUpViewIds.elratec_sign_in_button).setOnClickListener (object: View.OnClickListener {
            override fun onClick(v: View) {
                v.hideKeyboard()

                val email = requireView().findViewById<TextInputEditText>(SignUpViewIds.elratec_sign_in_email).text.toString()
                val password = requireView().findViewById<TextInputEditText>(SignUpViewIds.elratec_sign_in_password).text.toString()
                viewModel.signIn(email, password)
            }
        })


        // Both the parent fragment and the activity are tried; if both implement AuthNavigator,
        // both receive the call.
        requireView().findViewById<Button>(SignUpViewIds.elratec_sign_in_sign_up).setOnClickListener (object: View.OnClickListener {
            override fun onClick(v: View) {
                (parentFragment as? AuthNavigator)?.showSignUp()
                (activity as? AuthNavigator)?.showSignUp()
            }
        })

        requireView().findViewById<Button>(SignUpViewIds.elratec_sign_in_forgot).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                (parentFragment as? AuthNavigator)?.showPasswordRecovery()
                (activity as? AuthNavigator)?.showPasswordRecovery()
            }

        })
    }

    private fun setupFocusListeners() {
        // Validates each field only when it loses focus, so errors do not appear while the user is
        // still typing in it.
        requireView().findViewById<TextInputEditText>(SignUpViewIds.elratec_sign_in_email)
            .setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (!hasFocus) {
                        // A missing view yields the string "null" from toString on a null text,
                        // which is what would then be validated.
                        val email = requireView().findViewById<TextInputEditText>(SignUpViewIds.elratec_sign_in_email)?.text.toString()
                        viewModel.validateEmail(email)
                    }
                }
            })

        requireView().findViewById<TextInputEditText>(SignUpViewIds.elratec_sign_in_password)
            .setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (!hasFocus) {
                        val password = requireView().findViewById<TextInputEditText>(SignUpViewIds.elratec_sign_in_password)?.text.toString()
                        viewModel.validatePassword(password)
                    }
                }
            })
    }

    private fun setupTextWatchers() {
        // Both watchers re-run validateForm on every change to either field, reading both fields
        // from the view so the pair is always current.
        requireView().findViewById<TextInputEditText>(SignUpViewIds.elratec_sign_in_email)
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        val email = requireView().findViewById<TextInputEditText>(SignUpViewIds.elratec_sign_in_email).text.toString()
                        val password = requireView().findViewById<TextInputEditText>(SignUpViewIds.elratec_sign_in_password).text.toString()
                        viewModel.validateForm(email, password)
                    }


                })

        requireView().findViewById<TextInputEditText>(SignUpViewIds.elratec_sign_in_password)
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        val email = requireView().findViewById<TextInputEditText>(SignUpViewIds.elratec_sign_in_email).text.toString()
                        val password = requireView().findViewById<TextInputEditText>(SignUpViewIds.elratec_sign_in_password).text.toString()
                        viewModel.validateForm(email, password)
                    }


                })
    }

    private fun initViewModel() {
        // The factory is used only the first time this fragment asks for the view model; later
        // calls return the stored instance and ignore these new arguments.
        val repository = AppConfig.favouritesRepository
        val ioScheduler = Schedulers.io()
        val uiScheduler = Schedulers.mainThread()
        val screenTimer = ScreenTimer()

        viewModel = ViewModelProviders.of(this, LoginViewModelFactory(repository, ioScheduler, uiScheduler, screenTimer))
            .get(LoginViewModel::class.java)
    }

    private fun initAuthViewModel() {
        // With no parent fragment the lateinit field stays unassigned, so authViewModel must not
        // be read in that case.
        parentFragment?.let {
            val profileRepository = ProfileSetup.profileRepository
            val ioScheduler = Schedulers.io()
            val uiScheduler = Schedulers.mainThread()
            authViewModel = ViewModelProviders.of(it, AuthViewModel.AuthViewModelFactory(profileRepository, ioScheduler, uiScheduler))
                    .get(AuthViewModel::class.java)
        }
    }

    private fun disableSignInButton() {
        // Disabling also swaps the background and text colour so the button looks inactive, not
        // only unresponsive; enableSignInButton reverses all three.
        requireView().findViewById<Button>(SignUpViewIds.elratec_sign_in_button).apply {
            isEnabled = false
            setBackgroundResource(LinkAccountDialogFactory.sign_in_button_disabled)
            setTextColor(ContextCompat.getColor(requireContext(), AuthColors.sign_in_button_text_disabled))
        }
    }

    private fun enableSignInButton() {
        requireView().findViewById<Button>(SignUpViewIds.elratec_sign_in_button).apply {
            isEnabled = true
            setBackgroundResource(LinkAccountDialogFactory.sign_in_button_enabled)
            setTextColor(ContextCompat.getColor(requireContext(), AuthColors.sign_in_button_text_enabled))
        }
    }

    private fun observeSignedIn() {
        // A true form state enables the button and clears both field errors at once; false or null
        // disables the button but leaves any shown errors in place.
        viewModel.formValid.observe(viewLifecycleOwner, { signedIn ->
            if (signedIn == true) {
                enableSignInButton()

                requireView().findViewById<TextInputLayout>(SignUpViewIds.sign_in_password_layout).error = null
                requireView().findViewById<TextInputLayout>(SignUpViewIds.sign_in_email_layout).error = null
            } else {
                disableSignInButton()
            }
        })
    }

    private fun observeEmailError() {
        viewModel.emailValid.observe(viewLifecycleOwner, {
            if (it == true) {
                requireView().findViewById<TextInputLayout>(SignUpViewIds.sign_in_email_layout).error =
                    getString(AuthStrings.sign_in_email_error)
            } else {
                requireView().findViewById<TextInputLayout>(SignUpViewIds.sign_in_email_layout).error = null
            }
        })
    }

    private fun observePasswordError() {
        viewModel.passwordValid.observe(viewLifecycleOwner, {
            if (it == true) {
                requireView().findViewById<TextInputLayout>(SignUpViewIds.sign_in_password_layout).error =
                    getString(AuthStrings.sign_in_password_error)
            } else {
                requireView().findViewById<TextInputLayout>(SignUpViewIds.sign_in_password_layout).error = null
            }
        })
    }

    private fun observeErrors() {
        // A MessageException shows its custom string resource when one exists and otherwise its
        // own errorMessage; any other failure shows the generic sign-in error.
        viewModel.error.observe(viewLifecycleOwner, Observer { failure ->
            val message = when (failure) {

                is MessageException -> {
                    failure.getCustomErrorMessage()?.let {
                        getString(it) ?: failure.errorMessage
                    } ?: failure.errorMessage
                }
                else -> getString(AuthStrings.sign_in_error)
            }
            // Skipped when the fragment has no view, so a late error does not try to anchor a
            // snackbar to a missing view.
            view?.let {
                val snackbar = Snackbar.make(it, message, Snackbar.LENGTH_LONG)
                snackbar.showSnackbar()
            }
        })
    }

    private fun observeAuthSuccess() {
        // The emitted value is not used; any emission asks the shared AuthViewModel to load the
        // user's profile.
        viewModel.signInSuccess.observe(viewLifecycleOwner, {
            authViewModel.loadUserProfile()
        })
    }

    private fun restoreEmailArgument() {
        // For example, newInstance(null) stores an empty bundle, so the key check fails and the
        // email field keeps its current text.
        arguments?.let { param ->
            if (param.containsKey("EMAIL_EXTRA")) {
                requireView().findViewById<TextInputEditText>(SignUpViewIds.elratec_sign_in_email)
                        .setText(param.getString("EMAIL_EXTRA"))
            }
        }
    }

    companion object {

        /**
         * Always sets an arguments bundle, adding the email under "EMAIL_EXTRA" only when it is
         * non-null.
         */
        fun newInstance(email: String?): SignInFragment {
            return SignInFragment().apply {
                val args = Bundle()
                if (email != null) {
                    args.putString("EMAIL_EXTRA", email)
                }
                arguments = args
            }
        }
    }
}
