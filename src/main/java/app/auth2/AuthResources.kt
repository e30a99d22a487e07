/*
 * Gathers the auth2 package's generated resource ids into stateless objects, grouped by kind:
 * layouts, view ids, strings, colours and drawables. Each property reads its R constant once, when
 * its object is first used. Several names in different objects point at the same resource, so
 * editing that resource changes every screen that reads any of those names.
 */
package app.auth2

/*
 * The sign-in and sign-up screens' resource ids, under the names the screens read them by.
 */

object SignUpLayouts {
    /**
     * Names mix snake_case and camelCase. A rename here must be matched wherever the screens read
     * the name.
     */
    val layout = R.layout.fragment_auth
    val fragment_sign_in = R.layout.fragment_sign_in
    val fragmentSignUp = R.layout.fragment_sign_up
    val fragment_sign_up_address = R.layout.fragment_sign_up_address
    val forgotPassword = R.layout.fragment_forgot_password
    val contact_opt_in = R.layout.fragment_contact_opt_in
}

/**
 * These ids are looked up inside the layouts above. If a layout lacks an id, findViewById returns
 * null for it.
 */
object SignUpViewIds {
    val fragmentContainer = R.id.fragmentContainer
    val elratec_sign_in_email = R.id.elratec_sign_in_email
    val elratec_sign_in_password = R.id.elratec_sign_in_password
    val elratec_sign_in_button = R.id.elratec_sign_in_button
    val elratec_sign_in_sign_up = R.id.elratec_sign_in_sign_up
    val elratec_sign_in_forgot = R.id.elratec_sign_in_forgot
    val sign_in_email_layout = R.id.sign_in_email_layout
    val sign_in_password_layout = R.id.sign_in_password_layout
    val elratecSignUpEmail = R.id.elratecSignUpEmail
    val elratecSignUpPassword = R.id.elratecSignUpPassword
    val elratecSignUpTerms = R.id.elratecSignUpTerms
    val elratecSignUpButton = R.id.elratecSignUpButton
    val elratecSignInButton = R.id.elratecSignInButton
    val signUpEmailLayout = R.id.signUpEmailLayout
    val signUpPasswordLayout = R.id.signUpPasswordLayout
    val countryEditText = R.id.countryEditText
    val countryLayout = R.id.countryLayout
    val dobTitle = R.id.dobTitle
    val dobSelector = R.id.dobSelector
    val dobDayText = R.id.dobDayText
    val dobMonthText = R.id.dobMonthText
    val dobYearText = R.id.dobYearText
    val genderTitle = R.id.genderTitle
    val genderText = R.id.genderText
    val pageIndicator = R.id.pageIndicator
    val address_form = R.id.address_form
    /**
     * elratec_sign_up_terms and elratecSignUpTerms are separate R entries, not aliases, and the
     * same holds for the two sign-up button ids. Each one must exist in the layout that is
     * searched for it.
     */
    val elratec_sign_up_terms = R.id.elratec_sign_up_terms
    val elratec_sign_up_button = R.id.elratec_sign_up_button
    val elratecForgotPasswordButton = R.id.elratecForgotPasswordButton
    val forgotPasswordEmail = R.id.forgotPasswordEmail
    val forgotPasswordEmailLayout = R.id.forgotPasswordEmailLayout
    val forgotPasswordConfirmEmail = R.id.forgotPasswordConfirmEmail
    val forgotPasswordConfirmEmailLayout = R.id.forgotPasswordConfirmEmailLayout
    val contact_opt_in_title = R.id.contact_opt_in_title
    val contact_opt_in_text = R.id.contact_opt_in_text
    val contact_opt_in_terms = R.id.contact_opt_in_terms
    val consent = R.id.consent
    val refuse = R.id.refuse
}

object SignUpStrings {
    val sign_up_terms = R.string.sign_up_terms
    val sign_up_error = R.string.sign_up_error
    val forgotPasswordError = R.string.forgot_password_error
    val invalidEmailError = R.string.invalid_email_error
    val terms_link_text = R.string.terms_link_text
    val terms_content = R.string.terms_content
}

/**
 * button_text_enabled and enabledButtonText both name the same colour resource.
 */
object SignUpColors {
    val button_text_enabled = R.color.sign_up_button_text_enabled
    val enabledButtonText = R.color.sign_up_button_text_enabled
    val disabledButtonText = R.color.sign_up_button_text_disabled
}

/**
 * button_background_enabled and enabledButtonBackground both name the same drawable.
 */
object SignUpDrawables {
    val button_background_enabled = R.drawable.sign_up_button_enabled
    val enabledButtonBackground = R.drawable.sign_up_button_enabled
    val disabledButtonBackground = R.drawable.sign_up_button_disabled
}

/**
 * Reuses the sign-up button colours, so the sign-in button text changes whenever those colour
 * resources change.
 */
object AuthColors {
    val sign_in_button_text_enabled = R.color.sign_up_button_text_enabled
    val sign_in_button_text_disabled = R.color.sign_up_button_text_disabled
}

/**
 * Holds only the sign-up button drawables under sign-in names. It builds no dialog.
 */
object LinkAccountDialogFactory {
    val sign_in_button_enabled = R.drawable.sign_up_button_enabled
    val sign_in_button_disabled = R.drawable.sign_up_button_disabled
}

/**
 * The gender entries are a dialog title plus three answer choices.
 */
object AuthStrings {
    val sign_in_email_error = R.string.sign_in_email_error
    val sign_in_password_error = R.string.sign_in_password_error
    val sign_in_error = R.string.sign_in_error
    val genderDialogTitle = R.string.gender_dialog_title
    val genderMale = R.string.gender_male
    val genderFemale = R.string.gender_female
    val genderUndisclosed = R.string.gender_undisclosed
}
