/*
 * Tests sign-in through the AuthActivity screen. The `signIn` helper types the credentials and
 * taps the button. One test checks that rejected credentials show a message and leave the user
 * signed out. The other registers a fresh account, signs in through the UI and answers the two
 * contact opt-ins, then reads the saved preferences back from the profile repository.
 */
package app.auth2

import app.AppConfig
import app.auth2.AuthFragment.AuthFlow
import app.profile.ProfileSetup
import com.cysanix.football.watford.R
import com.cysanix.football.watford.ui.auth.AuthActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInFlowTest {
    private val app = AccountTestApp.init()

    @After
    fun reset() = AccountTestApp.reset()

    private fun signIn(email: String, password: String): AuthActivity {
        val activity = Robolectric.buildActivity(AuthActivity::class.java, AuthActivity.createIntent(app, AuthFlow.SIGN_IN_SHORT)).setup().get()
        activity.type(R.id.elratec_sign_in_email, email)
        activity.type(R.id.elratec_sign_in_password, password)
        activity.click(R.id.elratec_sign_in_button)
        return activity
    }

    @Test
    fun wrongPasswordShowsTheBadCredentialsMessage() {
        val activity = signIn("fan@example.com", "not-my-password")

        assertEquals(app.getString(R.string.error_bad_credentials), activity.snackbarText())
        // The repository must still report signed out after the failed attempt.
        assertEquals(false, AppConfig.favouritesRepository.observeLoggedIn().value)
    }

    @Test
    fun answeringBothOptInsSavesThemAndEndsTheFlow() {
        // nanoTime makes the address unique, so registration does not collide with accounts
        // created earlier in the same JVM.
        val email = "optin-${System.nanoTime()}@example.com"
        // The account is set up through the repositories with names filled in, then signed out, so
        // that only the sign-in itself goes through the UI.
        AppConfig.favouritesRepository.register(email, "Password123").blockingAwait()
        ProfileSetup.profileRepository.updateUserProfile2(firstName = "Ann", lastName = "Lee").blockingAwait()
        AppConfig.favouritesRepository.logout()

        val activity = signIn(email, "Password123")
        // Accepting the first opt-in brings up the second; refusing the second ends the flow.
        activity.click(R.id.consent)
        assertEquals("Watford FC", activity.text(R.id.contact_opt_in_title))
        activity.click(R.id.refuse)

        assertTrue(activity.isFinishing)
        // Both clients are queried together: the first one passed here and the app's own client
        // id.
        val answers = ProfileSetup.profileRepository
            .getContactPreferences2("BELRALIN", app.getString(R.string.elratec_client_id)).blockingGet()
        // The consent is expected on the first client and the refusal on the app's client,
        // matching the order of the two taps.
        assertEquals(mapOf("BELRALIN" to true, app.getString(R.string.elratec_client_id) to false),
            answers.associate { it.client to it.preferences.email })
        // Each answer must be recorded as set, including the refusal.
        assertTrue(answers.all { it.preferences.set })
    }
}
