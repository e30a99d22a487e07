/*
 * Exercises the account-creation flows in AuthActivity. Each test instance gets a fresh address
 * from nanoTime. The `signUp` helper builds the activity for a given flow, runs the optional
 * `first` block, then types the email and password and submits. The full-flow test fills in the
 * date of birth, address and names in order and checks the step labels, the layout and colour
 * contrast, and the taken-screen-name error. It then reads the saved profile back from the
 * repository. The last two tests open the profile-completion check directly.
 */
package app.auth2

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import app.AppConfig
import app.auth2.AuthFragment.AuthFlow
import app.profile.ProfileSetup
import com.cysanix.football.watford.R
import com.cysanix.football.watford.ui.auth.AuthActivity
import com.google.android.material.button.MaterialButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SignUpFlowTest {
    private val app = AccountTestApp.init()
    private val email = "new-${System.nanoTime()}@example.com"

    @After
    fun reset() = AccountTestApp.reset()

    /**
     * `first` runs on the activity before the credentials are typed, so a flow can fill in fields
     * placed above them.
     */
    private fun signUp(flow: AuthFlow, password: String = "Password123", first: AuthActivity.() -> Unit = {}): AuthActivity {
        val activity = Robolectric.buildActivity(AuthActivity::class.java, AuthActivity.createIntent(app, flow)).setup().get()
        activity.first()
        activity.type(R.id.elratecSignUpEmail, email)
        activity.type(R.id.elratecSignUpPassword, password)
        activity.click(R.id.elratecSignUpButton)
        return activity
    }

    @Test
    fun signUpStoresTheUserAndOpensProfileCompletion() {
        val activity = signUp(AuthFlow.SIGN_UP_SHORT)

        // Signing in again through the repository shows the account was stored, because
        // blockingAwait throws if the login fails.
        assertEquals("2 OF 2", activity.text(R.id.page_indicator))
        AppConfig.favouritesRepository.logout()
        AppConfig.favouritesRepository.login(email, "Password123").blockingAwait()
    }

    @Test
    fun aPasswordTheServerRefusesShowsItsMessage() {
        // "short" passes the local password check, so the message shown here comes from the
        // request being refused.
        val activity = signUp(AuthFlow.SIGN_UP_SHORT, password = "short")

        assertEquals(app.getString(R.string.error_password_invalid), activity.snackbarText())
    }

    @Test
    fun fullSignUpShowsTheDateOfBirthSavesTheAddressThenTheNames() {
        val activity = signUp(AuthFlow.SIGN_UP_FULL) {
            // DatePickerDialog months are 0-based, so month 8 is September.
            click(R.id.dobSelector)
            (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2001, 8, 15) }
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            ShadowLooper.idleMainLooper()
            // day, month and year side by side, each in its own place
            val parts = listOf(R.id.dobDayText, R.id.dobMonthText, R.id.dobYearText).map { findViewById<View>(it) }
            assertEquals(listOf("15", "September", "2001"), parts.map { text(it.id) })
            // Adjacent fields must have width and must not overlap, so day, month and year read
            // left to right.
            assertTrue(parts.zipWithNext().all { (left, right) -> left.width > 0 && left.right <= right.left })
        }
        activity.type(R.id.sign_up_address_line_1, "1 Vicarage Road")
        activity.type(R.id.sign_up_address_town, "Watford")
        activity.type(R.id.sign_up_address_postcode, "WD18 0ER")
        activity.click(R.id.elratec_sign_up_button)

        // The address step leads to the third and last step, where the names are entered.
        assertEquals("3 OF 3", activity.text(R.id.page_indicator))
        activity.type(R.id.profile_first_name, "Ann")
        activity.type(R.id.profile_last_name, "Lee")
        activity.type(R.id.profile_screen_name, "samt") // another fan's
        // the enabled button's text reads on the button's colour
        val button = activity.findViewById<MaterialButton>(R.id.elratec_sign_up_button)
        // Takes the tint for the button's current drawable state, so the colour checked is the one
        // shown right now; 0 is only the fallback.
        val colour = button.backgroundTintList!!.getColorForState(button.drawableState, 0)
        // 4.5:1 is the WCAG AA contrast minimum for normal text; on failure, the message prints
        // both colours in hex.
        assertTrue("%x on %x".format(button.currentTextColor, colour), ColorUtils.calculateContrast(button.currentTextColor, colour) >= 4.5)
        activity.click(R.id.elratec_sign_up_button)
        // A taken name keeps the user on the step with a snackbar.
        assertEquals(app.getString(R.string.profile_screen_name_taken_error), activity.snackbarText())
        // The remainder modulo 100000 adds at most five digits to the name.
        activity.type(R.id.profile_screen_name, "hornet${System.nanoTime() % 100000}")
        activity.click(R.id.elratec_sign_up_button)

        // The address from the earlier step and the names are both read back from the repository
        // after the last submit.
        val profile = ProfileSetup.profileRepository.getUserProfile2().blockingGet()
        assertEquals(listOf("1 Vicarage Road", "Watford", "WD18 0ER", "Ann", "Lee"),
            listOf(profile.address1, profile.town, profile.postcode, profile.firstName, profile.lastName))
        assertEquals("Belralin", activity.text(R.id.contact_opt_in_title))
    }

    @Test
    fun signedInUserWithoutNamesIsAskedToCompleteTheProfile() {
        // Signs in as an account that has no names yet, then opens only the profile-completion
        // check.
        AppConfig.favouritesRepository.login("new.fan@example.com", "Vicarage22").blockingAwait()

        val activity = Robolectric.buildActivity(AuthActivity::class.java,
            AuthActivity.createIntent(app, AuthFlow.CHECK_PROFILE_COMPLETION)).setup().get()

        assertEquals("2 OF 2", activity.text(R.id.page_indicator))
    }

    @Test
    fun aProfileThatCannotBeLoadedIsAskedToBeCompleted() {
        // signed out, so the profile request fails
        val activity = Robolectric.buildActivity(AuthActivity::class.java,
            AuthActivity.createIntent(app, AuthFlow.CHECK_PROFILE_COMPLETION)).setup().get()

        // The safe calls make the assertion fail with null, rather than throwing, if the indicator
        // is not on screen.
        assertEquals("2 OF 2", activity.findViewById<TextView>(R.id.page_indicator)?.text?.toString())
    }
}
