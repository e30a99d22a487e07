package auth

import app.auth.R

/*
 * The create-account screen's resource ids, under the names it reads them by.
 */

object AuthColors {
    val buttonTextEnabled = R.color.sign_up_button_text_enabled
    val buttonTextDisabled = R.color.sign_up_button_text_disabled
}

object AuthDrawables {
    val buttonEnabled = R.drawable.sign_up_button_enabled
    val buttonDisabled = R.drawable.sign_up_button_disabled
}

object AuthStrings {
    val emailError = R.string.sign_in_email_error
    val passwordError = R.string.sign_in_password_error
    val registrationError = R.string.sign_up_error
    val termsText = R.string.sign_up_terms
}
