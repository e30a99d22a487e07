/*
 * Checks the local rules the account screens apply before any request: email and password checks,
 * the sign-in form state, the sign-up date of birth, the reset-email match and the screen-name
 * input filter. JUnit builds a new instance for each test, so the init block prepares the app for
 * every test. The @After method undoes the Rx scheduler overrides that the init block installs.
 */
package app.auth2

import android.text.SpannableStringBuilder
import app.analytics.ScreenTimer
import app.AppConfig
import app.auth.signup.CreateAccountViewModel
import app.auth.support.isValidEmail
import app.auth.support.isValidPassword
import app.forgotpassword.ForgotPasswordViewModel
import app.gender.AlphanumericInputFilter
import app.profile.ProfileSetup
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import login2.LoginViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the account screens check before anything is sent. */
@RunWith(RobolectricTestRunner::class)
class AccountRulesTest {
    /**
     * Runs before the `now` initializer below, because init blocks and property initializers run
     * in declaration order.
     */
    init {
        AccountTestApp.init()
    }

    @After
    fun reset() = AccountTestApp.reset()

    /**
     * The trampoline scheduler runs work on the calling thread as soon as it is scheduled, so each
     * view model has set its values before the next assertion reads them.
     */
    private val now = Schedulers.trampoline()

    @Test
    fun emailAndPasswordRules() {
        // Leading and trailing spaces and capital letters are accepted, while an address with no
        // domain, an empty string and a blank string are rejected.
        assertEquals(listOf(true, true, false, false, false),
            listOf("fan@example.com", " Fan@Example.com ", "fan@", "", "   ").map { it.isValidEmail() })
        // A single character passes the local password check.
        assertEquals(listOf(false, true), listOf("", "x").map { it.isValidPassword() })
    }

    @Test
    fun signInFormNeedsAValidEmailAndAPassword() {
        val viewModel = LoginViewModel(AppConfig.favouritesRepository, now, now, ScreenTimer())

        // With an empty password the form stays invalid even though the email is well formed.
        viewModel.validateForm("fan@example.com", "")
        assertEquals(false, viewModel.formValid.value)
        viewModel.validateForm("fan@example.com", "secret")
        assertEquals(true, viewModel.formValid.value)
        viewModel.validateEmail("fan@")
        assertEquals(true, viewModel.emailValid.value)
    }

    @Test
    fun dateOfBirthIsKeptAsACalendarAndShownByMonthName() {
        val viewModel = CreateAccountViewModel(AppConfig.favouritesRepository, ProfileSetup.profileRepository, now, now, ScreenTimer(), true)

        // Calendar months are 0-based, so this date is 9 March 2001 and the label is expected to
        // read "March".
        viewModel.setDateOfBirth(2001, Calendar.MARCH, 9)

        val parts = viewModel.dateOfBirth.value!!
        assertEquals(listOf("2001", "March", "9"), listOf(parts.year, parts.month, parts.day))
        // The same date is also kept as a Calendar, checked field by field.
        assertEquals(listOf(2001, Calendar.MARCH, 9), viewModel.calendar!!.let { listOf(it[Calendar.YEAR], it[Calendar.MONTH], it[Calendar.DAY_OF_MONTH]) })
        assertEquals("1 OF 3", viewModel.stepLabel.value)
    }

    @Test
    fun resetEmailMustBeTypedTwiceAlike() {
        val viewModel = ForgotPasswordViewModel(AppConfig.favouritesRepository, now, now, ScreenTimer())

        // The two arguments differ only in their last letter, which is enough to keep submit
        // disabled.
        viewModel.onEmailTextChanged("fan@example.com", "fan@example.co")
        assertEquals(false, viewModel.canSubmit().value)
        // The mismatch error is set when the confirm field loses focus, not while the user is
        // typing.
        viewModel.onConfirmEmailFocusLost("fan@example.co")
        assertEquals(true, viewModel.confirmEmailError().value)
        viewModel.onEmailTextChanged("fan@example.com", "fan@example.com")
        assertEquals(true, viewModel.canSubmit().value)
    }

    @Test
    fun screenNameDropsATrailingSymbol() {
        val filter = AlphanumericInputFilter()

        // When a symbol ends the input, the filter returns the text without it.
        assertEquals("ab", filter.filter("ab!", 0, 3, SpannableStringBuilder(), 0, 0).toString())
        // Under the InputFilter contract, null means the input is kept unchanged, so a space and
        // digits are allowed.
        assertEquals(null, filter.filter("ab 1", 0, 4, SpannableStringBuilder(), 0, 0))
    }
}
