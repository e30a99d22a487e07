/*
 * Picks an ErrorMessageIds value for a MessageException subtype, folding several server errors
 * into one shared message, e.g. EmailUsedError and AccountExistsError both give ACCOUNT_EXISTS.
 * Every other subtype yields null.
 */
package auth4

import app.ErrorMessageIds

fun MessageException.getCustomErrorMessage(): Int? = when (this) {
    is AccountExistsError, is EmailUsedError -> ErrorMessageIds.ACCOUNT_EXISTS
    is EmailInvalidError -> ErrorMessageIds.EMAIL_INVALID
    is PasswordInvalidError -> ErrorMessageIds.PASSWORD_INVALID
    is BadCredentialsError, is BadClientCredentialsError, is PasswordIncorrectError ->
        ErrorMessageIds.BAD_CREDENTIALS
    is AccountLockedError -> ErrorMessageIds.ACCOUNT_LOCKED
    is MaxResetEmailError -> ErrorMessageIds.MAX_RESET_EMAIL
    else -> null
}
