/*
 * Holds a date of birth as display strings for the sign-up form.
 */
package app.auth.signup

class DateParts(
    val year: String,
    val month: String,
    val day: String
)
