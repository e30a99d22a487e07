/*
 * A sign-up screen that collects email and password and, when the view model's addressVisible flag
 * is true, date of birth, gender and country. Every input change is sent to
 * CreateAccountViewModel.updateFormValidity, and the view model's LiveData is drawn back into the
 * views. onCreate builds the view model before any view exists. onViewCreated first wires the
 * listeners and then registers observers tied to viewLifecycleOwner. Submitting calls
 * viewModel.login, and navigation events go to the parent fragment, which has to implement
 * AuthNavigation for the casts to succeed. The chosen country code is kept in selectedCountryCode,
 * apart from the display name shown in the country field.
 */
package app.auth.signup

import android.app.DatePickerDialog
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import app.analytics.ScreenTimer
import app.AppConfig
import auth.AuthColors
import auth.AuthDrawables
import app.auth2.AuthNavigator as AuthNavigation
import auth.AuthStrings
import app.auth2.SignUpLayouts
import app.auth2.SignUpViewIds
import auth4.MessageException as FanScoreAuthException
import auth4.getCustomErrorMessage
import app.gender.createCountryDialog
import app.gender.findGenderByCode
import app.gender.hideKeyboard
import app.gender.showGenderDialog
import app.gender.showSnackbar as showSnackBar
import app.profile.ProfileSetup

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.belralin.icutils.utils.setVisible as visible

import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers

import java.util.Calendar
import java.util.Locale

/**
 * A fragment for creating a new user account.
 */
class SignUpFragment : Fragment(), DatePickerDialog.OnDateSetListener {
    /**
     * Assigned in onCreate through initViewModel, so every listener and observer set up later can
     * rely on it; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: CreateAccountViewModel
    /**
     * ISO country codes, sorted by their display names in the default locale's language and built
     * once per fragment instance. Under an English default, "FR" (France) sorts before "DE"
     * (Germany) even though the codes sort the other way.
     */
    private val countryCodes = Locale.getISOCountries().sortedWith(object : Comparator<String> {
        override fun compare(country1: String, country2: String): Int {
            val displayCountry1 = Locale(Locale.getDefault().language, country1).displayCountry
            val displayCountry2 = Locale(Locale.getDefault().language, country2).displayCountry
            return compareValues(displayCountry1, displayCountry2)
        }
    }).toTypedArray()

    /**
     * Built on first show, which needs the fragment to be attached because of requireContext. The
     * same dialog and its selection callback are reused on later shows.
     */
    private val countryDialog by lazy {
        createCountryDialog(requireContext(), countryCodes) {
            onCountrySelected(it)
        }
    }

    /**
     * Stays null until the country dialog reports a choice, and is passed to login as is, so a
     * sign-up submitted without picking a country sends null.
     */
    private var selectedCountryCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so the view model already exists when onViewCreated registers
        // its listeners and observers.
        initViewModel()
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(SignUpLayouts.fragmentSignUp, container, false)

    /**
     * Callback of the dialog from openDatePicker. The month is zero-based as in Calendar (January
     * is 0) and goes to the view model unchanged. Validity is recomputed afterwards from the
     * current email, password and country text, since the date is part of the form.
     */
    override fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, day: Int) {
        viewModel.setDateOfBirth(year, month, day)
        viewModel.updateFormValidity(
            requireView().findViewById<TextInputEditText>(SignUpViewIds.elratecSignUpEmail).text.toString(),
            requireView().findViewById<TextInputEditText>(SignUpViewIds.elratecSignUpPassword).text.toString(),
            requireView().findViewById<TextInputEditText>(SignUpViewIds.countryEditText).text.toString()
        )
    }

    override fun onStart() {
        super.onStart()
        // Paired with trackDismiss in onStop, so every start/stop cycle, such as sending the app
        // to the background and back, records a separate view and dismissal.
        viewModel.trackScreenView()
    }

    override fun onStop() {
        super.onStop()
        viewModel.trackDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are wired before the observers below. setupTextWatchers also attaches the
        // date, gender and country click handlers.
        setupFocusListeners()
        setupTextWatchers()
        setupButtons()

        val passwordInput = requireView().findViewById<EditText>(SignUpViewIds.elratecSignUpPassword)
        passwordInput.typeface = Typeface.DEFAULT
        // With the visible-password variation the keyboard behaves as it does for a visible
        // password field, while the transformation method set next still masks the characters. It
        // is set after the input type so that assigning the input type does not replace it.
        passwordInput.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        passwordInput.transformationMethod = PasswordTransformationMethod()

        requireView().findViewById<TextView>(SignUpViewIds.elratecSignUpTerms).apply {
            movementMethod = LinkMovementMethod.getInstance()
            // The terms string is parsed as HTML, and the LinkMovementMethod set above makes its
            // links respond to taps.
            text = Html.fromHtml(getString(AuthStrings.termsText))
        }

        observeEmailError()
        observePasswordError()
        observeValidation()
        observeNavigation()
        observeErrors()
        observeDateOfBirth()
        observeGender()
        observePageIndicator()

        // Shows or hides the date of birth, gender and country inputs together, driven by a single
        // view model flag.
        observeDateOfBirthVisibility()
    }

    private fun observeDateOfBirth() {
        // The date parts arrive as ready-made strings for the three text views. A null value is
        // ignored, so the previous text stays.
        viewModel.dateOfBirth.observe(viewLifecycleOwner, { dateParts ->
            dateParts?.let {
                requireView().findViewById<TextView>(SignUpViewIds.dobYearText).text = it.year
                requireView().findViewById<TextView>(SignUpViewIds.dobMonthText).text = it.month
                requireView().findViewById<TextView>(SignUpViewIds.dobDayText).text = it.day
            }
        })
    }

    private fun observeGender() {
        viewModel.gender.observe(viewLifecycleOwner, { genderCode ->
            genderCode?.let {
                highlightSelectedGender(it)
            }
        })
    }

    private fun observeDateOfBirthVisibility() {
        // Only true shows the date and gender views; false or null hides them with GONE. The
        // country layout gets the raw value through the visible helper.
        viewModel.addressVisible.observe(viewLifecycleOwner, { visible ->
            requireView().findViewById<TextView>(SignUpViewIds.dobTitle).visibility =
                if (visible == true) View.VISIBLE else View.GONE
            requireView().findViewById<ViewGroup>(SignUpViewIds.dobSelector).visibility =
                if (visible == true) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(SignUpViewIds.genderTitle).visibility =
                if (visible == true) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(SignUpViewIds.genderText).visibility =
                if (visible == true) View.VISIBLE else View.GONE
            requireView().findViewById<TextInputLayout>(SignUpViewIds.countryLayout).visible(visible)
        })
    }

    private fun observePasswordError() {
        // True shows the password message under the field; false or null clears it.
        viewModel.passwordError.observe(viewLifecycleOwner, { validationError ->
            if (validationError == true) {
                requireView().findViewById<TextInputLayout>(SignUpViewIds.signUpPasswordLayout).error =
                    getString(AuthStrings.passwordError)
            } else {
                requireView().findViewById<TextInputLayout>(SignUpViewIds.signUpPasswordLayout).error =
                    null
            }
        })
    }

    /**
     * Stores the code first and then looks it up in countryCodes. For "FR" with an English default
     * the field shows "France". A code not in the list stores the code but clears the field
     * through setText(null). Validity is then recomputed with the code itself as the third
     * argument.
     */
    private fun onCountrySelected(country: String) {
        selectedCountryCode = country
        var flag = countryCodes.find { it == country }
        val countryName = flag?.let { Locale(Locale.getDefault().language, it).displayCountry }
        requireView().findViewById<TextInputEditText>(SignUpViewIds.countryEditText).setText(countryName)
        viewModel.updateFormValidity(
            requireView().findViewById<TextInputEditText>(SignUpViewIds.elratecSignUpEmail).text.toString(),
            requireView().findViewById<TextInputEditText>(SignUpViewIds.elratecSignUpPassword).text.toString(),
            country
        )
    }

    private fun setupButtons() {
        requireView().findViewById<Button>(SignUpViewIds.elratecSignUpButton).setOnClickListener {
            // Hides the keyboard before submitting, so an error snackbar is not covered by it.
            it.hideKeyboard()
            // Sends the stored country code rather than the text of the country field.
            viewModel.login(requireView().findViewById<TextInputEditText>(SignUpViewIds.elratecSignUpEmail).text.toString(),
                requireView().findViewById<TextInputEditText>(SignUpViewIds.elratecSignUpPassword).text.toString(),
                selectedCountryCode)
        }

        requireView().findViewById<Button>(SignUpViewIds.elratecSignInButton).setOnClickListener {
            // Switching to sign-in hands over whatever email has been typed so far.
            notifyParentsOfEmail()
        }
    }

    /**
     * Email and password are validated only when their field loses focus, so the error text
     * appears after the user leaves a field. While typing, the watchers only recompute formValid.
     */
    private fun setupFocusListeners() {
        requireView().findViewById<TextInputEditText>(SignUpViewIds.elratecSignUpEmail).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                viewModel.validateEmail(requireView().findViewById<TextInputEditText>(SignUpViewIds.elratecSignUpEmail).text.toString())
            }
        }

        requireView().findViewById<TextInputEditText>(SignUpViewIds.elratecSignUpPassword).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                viewModel.validatePassword(requireView().findViewById<TextInputEditText>(SignUpViewIds.elratecSignUpPassword).text.toString())
            }
        }
    }

    private fun setupTextWatchers() {
        // Reads both fields from the views instead of the CharSequence argument, because the check
        // needs the email, the password and the country text together.
        requireView().findViewById<TextInputEditText>(SignUpViewIds.elratecSignUpEmail).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.updateFormValidity(
                    requireView().findViewById<TextInputEditText>(SignUpViewIds.elratecSignUpEmail).text.toString(),
                    requireView().findViewById<TextInputEditText>(SignUpViewIds.elratecSignUpPassword).text.toString(),
                    requireView().findViewById<TextInputEditText>(SignUpViewIds.countryEditText).text.toString()
                )
            }
        })

        // Mirrors the email watcher, so changes in either field trigger the same three-value
        // check.
        requireView().findViewById<TextInputEditText>(SignUpViewIds.elratecSignUpPassword).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.updateFormValidity(
                    requireView().findViewById<TextInputEditText>(SignUpViewIds.elratecSignUpEmail).text.toString(),
                    requireView().findViewById<TextInputEditText>(SignUpViewIds.elratecSignUpPassword).text.toString(),
                    requireView().findViewById<TextInputEditText>(SignUpViewIds.countryEditText).text.toString()
                )
            }
        })
        // Open date picker when the date of birth selector is clicked
        requireView().findViewById<ConstraintLayout>(SignUpViewIds.dobSelector).setOnClickListener {
            openDatePicker()
        }

        // The gender text acts as a button that opens a picker. The selection comes back through
        // the view model's gender LiveData.
        requireView().findViewById<TextView>(SignUpViewIds.genderText).setOnClickListener {
            showGenderSelectionDialog()
        }

        requireView().findViewById<EditText>(SignUpViewIds.countryEditText).apply {
            // Initial visibility follows the debug flag. observeDateOfBirthVisibility can later
            // override it by toggling the surrounding layout.
            visible(AppConfig.debugMode)

            // In touch mode the first tap on a focusable field only gives it focus and fires no
            // click, so this focus listener covers the first tap and the click listener covers
            // later taps.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    countryDialog.show()
                }
            }

            setOnClickListener {
                countryDialog.show()
            }
            // TYPE_NULL stops typing into the field, so its text only changes through
            // onCountrySelected.
            inputType = InputType.TYPE_NULL
        }
    }

    private fun observeValidation() {
        // True enables the submit button and clears both field errors. False only disables the
        // button and leaves any error text in place.
        viewModel.formValid.observe(viewLifecycleOwner, { isValid ->
            if (isValid == true) {
                applyEnabledSubmitStyle()
                requireView().findViewById<TextInputLayout>(SignUpViewIds.signUpPasswordLayout).error = null
                requireView().findViewById<TextInputLayout>(SignUpViewIds.signUpEmailLayout).error = null
            } else {
                applyDisabledSubmitStyle()
            }
        })
    }

    private fun observeNavigation() {
        // A null event or null content is ignored. CREATE_PROFILE_ADDRESS leads to the welcome
        // screen and CREATE_PROFILE to profile completion; any other step does nothing here. The
        // hard casts throw if there is no parent fragment or it is not an AuthNavigation.
        viewModel.navigationEvents.observe(viewLifecycleOwner, {
            it?.content?.let {
                when (it) {
                    CreateProfileStep.CREATE_PROFILE_ADDRESS -> {
                        (parentFragment as AuthNavigation).showWelcome()
                    }

                    CreateProfileStep.CREATE_PROFILE -> {
                        (parentFragment as AuthNavigation).showProfileCompletion()
                    }

                    else -> {}
                }
            }
        })
    }

    private fun observeErrors() {
        // Each emitted Throwable becomes a long snackbar with a message chosen by
        // showErrorSnackbar.
        viewModel.errors.observe(viewLifecycleOwner, { showErrorSnackbar(it) })
    }

    private fun observePageIndicator() {
        // The step label is shown exactly as the view model provides it, null included.
        viewModel.stepLabel.observe(viewLifecycleOwner, { stepLabel ->
            requireView().findViewById<TextView>(SignUpViewIds.pageIndicator).text = stepLabel
        })
    }

    private fun observeEmailError() {
        viewModel.emailError.observe(viewLifecycleOwner, { validationError ->
            if (validationError == true) {
                requireView().findViewById<TextInputLayout>(SignUpViewIds.signUpEmailLayout).error =
                    getString(AuthStrings.emailError)
            } else {
                requireView().findViewById<TextInputLayout>(SignUpViewIds.signUpEmailLayout).error = null
            }
        })
    }

    private fun openDatePicker() {
        // The dialog opens on the date already held by the view model, or on today when none is
        // set yet.
        val calendar = viewModel.calendar ?: Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val dpd = DatePickerDialog(requireContext(), this, year, month, day).apply {
            // Capping at the current time stops future birth dates from being picked.
            datePicker.maxDate = System.currentTimeMillis() // Prevent selecting future dates
        }

        dpd.show()
    }

    private fun highlightSelectedGender(selectedGenderCode: String) {
        // Find the gender using the passed gender code
        val selectedGender = findGenderByCode(selectedGenderCode)

        // Show the selected gender's display name resource
        requireView().findViewById<TextView>(SignUpViewIds.genderText).setText(selectedGender?.displayName ?: 0)
    }

    private fun showErrorSnackbar(error: Throwable) {
        // For the auth exception, a mapped string resource is used when getCustomErrorMessage
        // returns one, and otherwise the exception's own errorMessage. Every other Throwable gets
        // the generic registration message.
        val errorMessage: String = when (error) {
            is FanScoreAuthException -> error.getCustomErrorMessage()?.let { getString(it) } ?: error.errorMessage
            else -> getString(AuthStrings.registrationError)
        }

        // If the view has already been destroyed, the error is dropped and no snackbar is shown.
        view?.let {
            Snackbar.make(it, errorMessage, Snackbar.LENGTH_LONG).showSnackBar()
        }
    }

    private fun showGenderSelectionDialog() {
        // The current code is passed to the dialog so the existing choice can be marked there.
        val currentGenderCode = viewModel.gender.value  // Get the current selected gender

        showGenderDialog(requireContext(), currentGenderCode) { selectedGender ->
            // Update the ViewModel with the selected gender's code
            viewModel.setGender(selectedGender.genderCode)

            // Re-validate the form after a gender is selected
            viewModel.updateFormValidity(
                requireView().findViewById<TextInputEditText>(SignUpViewIds.elratecSignUpEmail).text.toString(),
                requireView().findViewById<TextInputEditText>(SignUpViewIds.elratecSignUpPassword).text.toString(),
                requireView().findViewById<TextInputEditText>(SignUpViewIds.countryEditText).text.toString()
            )
        }
    }

    // Passes the entered email to the parent fragment and, if the activity is an AuthNavigation too, to the activity.
    private fun notifyParentsOfEmail() {
        // The parent is cast without a check and is required. The activity is notified only if it
        // also implements AuthNavigation; otherwise that call is skipped.
        val parent = (parentFragment as AuthNavigation)
        parent.showSignInScreen(requireView().findViewById<TextInputEditText>(SignUpViewIds.elratecSignUpEmail).text.toString())

        (activity as? AuthNavigation)?.showSignInScreen(requireView().findViewById<TextInputEditText>(SignUpViewIds.elratecSignUpEmail).text.toString())
    }

    private fun initViewModel() {
        val favRepo = AppConfig.favouritesRepository
        val profileRepository = ProfileSetup.profileRepository

        // The factory receives both repositories, an io scheduler for work, the main-thread
        // scheduler for results, a fresh ScreenTimer and the full-profile flag. The flag is false
        // when no arguments or no key were set.
        viewModel =
            ViewModelProviders.of(
                this,
                CreateAccountViewModelFactory(
                    favRepo,
                    profileRepository,
                    Schedulers.io(),
                    AndroidSchedulers.mainThread(),
                    ScreenTimer(),
                    arguments?.getBoolean(ARG_IS_FULL_PROFILE) ?: false,
                ),
            ).get(CreateAccountViewModel::class.java)
    }

    private fun applyDisabledSubmitStyle() {
        // Disabling the button and switching its background and text color happen together, so its
        // look always matches whether it can be tapped.
        val button = requireView().findViewById<Button>(SignUpViewIds.elratecSignUpButton)
        button.isEnabled = false
        button.setBackgroundResource(AuthDrawables.buttonDisabled)
        button.setTextColor(ContextCompat.getColor(requireContext(), AuthColors.buttonTextDisabled))
    }

    private fun applyEnabledSubmitStyle() {
        // Mirrors applyDisabledSubmitStyle with the enabled drawable and text color.
        val button = requireView().findViewById<Button>(SignUpViewIds.elratecSignUpButton)
        button.isEnabled = true
        button.setBackgroundResource(AuthDrawables.buttonEnabled)
        button.setTextColor(ContextCompat.getColor(requireContext(), AuthColors.buttonTextEnabled))
    }

    /**
     * A companion object for the [SignUpFragment].
     */
    companion object {
        /**
         * Argument key telling whether profile completion is also done in this flow.
         */
        const val ARG_IS_FULL_PROFILE = "ARG_IS_FULL_PROFILE"

        /**
         * Method to retrieve a new [SignUpFragment] instance.
         *
         * @param isFullProfile Whether the user wants to do profile completion also in this flow.
         * @return The newly created instance as a [SignUpFragment].
         */
        fun newInstance(isFullProfile: Boolean): SignUpFragment {
            // The flag is stored in the arguments Bundle, so a recreated fragment reads the same
            // value in initViewModel.
            val frag = SignUpFragment()
            val args = Bundle()
            args.putBoolean(ARG_IS_FULL_PROFILE, isFullProfile)
            frag.arguments = args
            return frag
        }
    }
}
