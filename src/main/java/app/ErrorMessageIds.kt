package app

/**
 * The messages shown for the club account's server errors (see auth4.getCustomErrorMessage).
 */
object ErrorMessageIds {
    val ACCOUNT_EXISTS = R.string.error_account_exists
    val EMAIL_INVALID = R.string.error_email_invalid
    val PASSWORD_INVALID = R.string.error_password_invalid
    val BAD_CREDENTIALS = R.string.error_bad_credentials
    val ACCOUNT_LOCKED = R.string.error_account_locked
    val MAX_RESET_EMAIL = R.string.error_max_reset_email
}
