/*
 * Shows an email field, a confirm-email field and a submit button for a password reset request,
 * and connects them to ForgotPasswordViewModel. Text changes, focus loss and the submit click are
 * passed to the view model, and the fragment shows the view model's LiveData outputs: field
 * errors, whether the button is enabled, error snackbars and success. The observers are registered
 * in onCreate, before any view exists, with the fragment as owner. LiveData delivers to them only
 * once the fragment is started, which comes after onViewCreated, so their requireView calls find
 * the layout. On success the parent's AuthNavigator takes over, or else the optional onCompleted
 * callback runs.
 */
package app.forgotpassword

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.AppConfig
import app.analytics.ScreenTimer
import app.auth2.AuthNavigator
import app.auth2.SignUpColors
import app.auth2.SignUpDrawables
import app.auth2.SignUpLayouts
import app.auth2.SignUpStrings
import app.auth2.SignUpViewIds
import app.gender.showSnackbar as display
import app.gender.hideKeyboard
import auth4.MessageException as ElraTecAuthException
import auth4.getCustomErrorMessage
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers
import androidx.core.content.ContextCompat

class ForgotPasswordFragment : Fragment() {

    /**
     * Assigned by initViewModel in onCreate; every observer and listener reads it, so nothing may
     * touch it before that call.
     */
    private lateinit var viewModel: ForgotPasswordViewModel

    /**
     * Set only through newInstance and invoked on success only when the parent fragment is not an
     * AuthNavigator; when null, success does nothing further.
     */
    private var onCompleted: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before the observe calls below, which read the lateinit viewModel.
        initViewModel()

        // Each observer is tied to the fragment's own lifecycle, so it is active from onStart to
        // onStop and is removed when the fragment is destroyed.
        observeEmailError()
        observeConfirmEmailError()
        observeSuccess()
        observeErrors()
        observeLoadingState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(SignUpLayouts.forgotPassword, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Forwards start and stop to the view model in pairs, so each onStart is matched by one
        // onStop.
        viewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupFocusListeners()

        setupEmailWatchers()

        // Hides the keyboard, then submits only the email field's current text; the confirm field
        // is not sent here.
        requireView().findViewById<Button>(SignUpViewIds.elratecForgotPasswordButton).setOnClickListener {
            it.hideKeyboard()
            viewModel.submitEmail(requireView().findViewById<TextInputEditText>(SignUpViewIds.forgotPasswordEmail).text.toString())
        }
    }


    private fun setupEmailWatchers() {
        // One watcher is shared by both fields; any edit in either sends both current texts as a
        // pair, e.g. typing "a" into the confirm field sends (email text, "a").
        val textWatcher = object : TextWatcher {
            override fun onTextChanged(input: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.onEmailTextChanged(
                    requireView().findViewById<TextInputEditText>(SignUpViewIds.forgotPasswordEmail).text.toString(),
                    requireView().findViewById<TextInputEditText>(SignUpViewIds.forgotPasswordConfirmEmail).text.toString()
                )
            }

            // Only onTextChanged is used; the other two callbacks do nothing.
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        }

        // The watcher is attached to both inputs after both exist, which is why this runs from
        // onViewCreated.
        val emailInput = requireView().findViewById<TextInputEditText>(SignUpViewIds.forgotPasswordEmail)
        emailInput.addTextChangedListener(textWatcher)
        val confirmEmailInput = requireView().findViewById<TextInputEditText>(SignUpViewIds.forgotPasswordConfirmEmail)
        confirmEmailInput.addTextChangedListener(textWatcher)
    }

    private fun initViewModel() {
        // ViewModelProviders.of(this, factory) returns the instance already kept for this fragment
        // across configuration changes; the factory and its repository, IO scheduler, main-thread
        // scheduler and ScreenTimer are used only when none exists yet.
        viewModel = ViewModelProviders.of(this, ForgotPasswordViewModelFactory(
            AppConfig.favouritesRepository,
            Schedulers.io(),
            AndroidSchedulers.mainThread(), ScreenTimer()
        )
        ).get(ForgotPasswordViewModel::class.java)
    }

    /**
     * A disabled button is made unclickable and also restyled with the disabled background and
     * text colour; enableSubmitButton is the exact mirror.
     */
    private fun disableSubmitButton() {
        requireView().findViewById<Button>(SignUpViewIds.elratecForgotPasswordButton).setEnabled(false)
        requireView().findViewById<Button>(SignUpViewIds.elratecForgotPasswordButton)
            .setBackgroundResource(SignUpDrawables.disabledButtonBackground)
        requireView().findViewById<Button>(SignUpViewIds.elratecForgotPasswordButton)
            .setTextColor(ContextCompat.getColor(requireContext(), SignUpColors.disabledButtonText))
    }

    private fun enableSubmitButton() {
        requireView().findViewById<Button>(SignUpViewIds.elratecForgotPasswordButton).setEnabled(true)
        requireView().findViewById<Button>(SignUpViewIds.elratecForgotPasswordButton)
            .setBackgroundResource(SignUpDrawables.enabledButtonBackground)
        requireView().findViewById<Button>(SignUpViewIds.elratecForgotPasswordButton)
            .setTextColor(ContextCompat.getColor(requireContext(), SignUpColors.enabledButtonText))
    }

    private fun observeLoadingState() {
        // True enables the button and also clears both field errors; false or null only disables
        // it and leaves any shown errors in place.
        viewModel.canSubmit().observe(this, Observer { canSubmit: Boolean? ->
            if (canSubmit == true) {
                enableSubmitButton()
                requireView().findViewById<TextInputLayout>(SignUpViewIds.forgotPasswordEmailLayout).error =
                    null
                requireView().findViewById<TextInputLayout>(SignUpViewIds.forgotPasswordConfirmEmailLayout).error =
                    null
            } else {
                disableSubmitButton()
            }
        })
    }

    private fun observeErrors() {
        viewModel.errors().observe(this, Observer {
            // For ElraTecAuthException the custom message is converted with toInt and used as a
            // string resource id, falling back to its errorMessage when absent; every other error
            // shows the generic forgotPasswordError string.
            val message = if (it is ElraTecAuthException) {
                it.getCustomErrorMessage()?.toInt()
                    ?.let { resourceId -> getString(resourceId) } ?: it.errorMessage
            } else {
                getString(SignUpStrings.forgotPasswordError)
            }
            // The snackbar is shown only while a view exists; without one the message is dropped.
            view?.let { fragmentView ->
                Snackbar.make(
                    fragmentView,
                    message,
                    Snackbar.LENGTH_LONG
                ).display()
            }
        })
    }

    private fun observeSuccess() {
        viewModel.success().observe(this, Observer {
            // The email passed on is read from the field at the moment of success, not the value
            // that was submitted.
            val parent = parentFragment
            if (parent is AuthNavigator) {
                val email = requireView().findViewById<TextInputEditText>(SignUpViewIds.forgotPasswordEmail).text.toString()
                parent.showEmailConfirmation(email)
            } else {
                onCompleted?.invoke()
            }
        })
    }

    private fun observeConfirmEmailError() {
        // True shows the invalid-email message under the confirm field; false or null clears it.
        viewModel.confirmEmailError().observe(this, Observer { showError: Boolean? ->
            if (showError == true) {
                requireView().findViewById<TextInputLayout>(SignUpViewIds.forgotPasswordConfirmEmailLayout).error =
                    getString(SignUpStrings.invalidEmailError)
            } else {
                requireView().findViewById<TextInputLayout>(SignUpViewIds.forgotPasswordConfirmEmailLayout).error =
                    null
            }
        })
    }

    private fun observeEmailError() {
        // Same rule as the confirm field, applied to the first email field's layout.
        viewModel.emailError().observe(this, Observer { showError: Boolean? ->
            if (showError == true) {
                requireView().findViewById<TextInputLayout>(SignUpViewIds.forgotPasswordEmailLayout).error =
                    getString(SignUpStrings.invalidEmailError)
            } else {
                requireView().findViewById<TextInputLayout>(SignUpViewIds.forgotPasswordEmailLayout).error =
                    null
            }
        })
    }

    private fun setupFocusListeners() {
        // Each field reports its text to the view model only when it loses focus, not when it
        // gains it.
        requireView().findViewById<TextInputEditText>(SignUpViewIds.forgotPasswordEmail)
            .setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    viewModel.onEmailFocusLost(view?.findViewById<TextInputEditText>(SignUpViewIds.forgotPasswordEmail)?.text.toString())
                }
            }

        requireView().findViewById<TextInputEditText>(SignUpViewIds.forgotPasswordConfirmEmail)
            .setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    viewModel.onConfirmEmailFocusLost(view?.findViewById<TextInputEditText>(
                        SignUpViewIds.forgotPasswordConfirmEmail)?.text.toString())
                }
            }
    }

    companion object {
        /**
         * Creates the fragment and stores the optional success callback; it defaults to null.
         */
        fun newInstance(onCompleted: (() -> Unit)? = null): ForgotPasswordFragment {
            return ForgotPasswordFragment().apply {
                this.onCompleted = onCompleted
            }
        }
    }
}
