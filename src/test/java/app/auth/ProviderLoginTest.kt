/*
 * Robolectric tests of sign-in through AuthManager and the ICAuthUi screens on AccountTestApp,
 * which is reset after each test. Each test instance configures AuthManager and ICAuthUi in its
 * init block before any screen is built. Every screen reports tokens through one shared listener
 * into tokens, so a test checks which account signed in by reading a token's email claim. dialog()
 * opens a fresh login dialog on a bare AppCompatActivity.
 */
package app.auth

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.auth.social.SocialProvider
import app.auth.support.CustomActionData
import app.auth2.AccountTestApp
import com.auth0.android.jwt.JWT
import com.cysanix.auth.common.TokenType
import com.cysanix.auth.providers.ICAuthProvider
import com.cysanix.auth.ui.ICAuthLoginListener
import com.cysanix.auth.ui.ICAuthUi
import com.cysanix.auth.ui.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProviderLoginTest {
    private val app = AccountTestApp.init()
    private val tokens = mutableListOf<String>()
    private val listener = object : ICAuthLoginListener {
        override fun onLoginCancelled(customActionData: CustomActionData?) {}
        override fun onLoginSuccess(token: String) { tokens.add(token) }
    }

    init {
        // SPORTS_ALLIANCE is given the Facebook and Google social providers; STREAM lists none.
        AuthManager.initialize(app, mapOf(
            ICAuthProvider.SPORTS_ALLIANCE to listOf(SocialProvider.FACEBOOK, SocialProvider.GOOGLE),
            ICAuthProvider.STREAM to emptyList()), "watford-android", "secret", false)
        ICAuthUi.init(app)
    }

    @After
    fun reset() = AccountTestApp.reset()

    /**
     * Kotlin runs initializers in textual order, so this activity is built only after the init
     * block has set up AuthManager and ICAuthUi.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun dialog(): Fragment {
        // Idling the main looper runs the pending work so the fragment is added before the lookup;
        // the !! fails the test if no fragment has that tag.
        ICAuthUi.getDialog(activity, listener = listener)
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.findFragmentByTag("LOGIN_FRAGMENT_TAG")!!
    }

    private fun Fragment.type(id: Int, text: String) { requireView().findViewById<TextView>(id).text = text }

    private fun Fragment.click(id: Int) { requireView().findViewById<android.view.View>(id).performClick(); ShadowLooper.idleMainLooper() }

    @Test
    fun providerTokenIsKeptLinkedAndDroppedOnLogout() {
        val token = AuthManager.login("fan@example.com", "Hornets1881").blockingGet().token!!

        assertEquals(token, AuthManager.getToken().blockingGet())
        assertEquals(TokenType.JWT, AuthManager.getTokenType())
        val link = AuthManager.getElraTecToken(token).blockingGet()
        assertEquals("fan@example.com", JWT(link.accessToken).getClaim("email").asString())
        // After logout the SPORTS_ALLIANCE provider must hold no last token, and a wrong password
        // must end in an error.
        AuthManager.logout().blockingAwait()
        assertNull(AuthManager.getProvider(ICAuthProvider.SPORTS_ALLIANCE).getLastToken())
        assertTrue(AuthManager.login("fan@example.com", "wrong").test().errors().isNotEmpty())
    }

    @Test
    fun loginDialogSignsInWithEmailOrGoogleAndChecksTheFields() {
        val dialog = dialog()
        // An email with no domain must raise the invalid-email toast; tokens.single() below then
        // proves the retry with a full email was the only login.
        dialog.type(R.id.auth_ui_email_edit_text, "fan@")
        dialog.type(R.id.auth_ui_password_edit_text, "Hornets1881")
        dialog.click(R.id.auth_ui_login_email_button)
        assertEquals(app.getString(R.string.auth_ui_invalid_email), ShadowToast.getTextOfLatestToast())

        dialog.type(R.id.auth_ui_email_edit_text, "fan@example.com")
        dialog.click(R.id.auth_ui_login_email_button)
        assertEquals("fan@example.com", JWT(tokens.single()).getClaim("email").asString())

        val google = dialog()
        // Passes an activity result with request code 655 and account extras straight to a new
        // dialog; tokens.last() must then carry the email from those extras.
        google.onActivityResult(655, Activity.RESULT_OK, Intent().putExtra("id", "g-7").putExtra("idToken", "google-id-token")
            .putExtra("email", "googler@example.com").putExtra("givenName", "Gia"))
        ShadowLooper.idleMainLooper()
        assertEquals("googler@example.com", JWT(tokens.last()).getClaim("email").asString())
    }

    @Test
    fun facebookLoginReportsThatItFailed() {
        dialog().click(R.id.auth_ui_login_facebook_button)

        assertEquals(app.getString(R.string.auth_ui_failed_to_login), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bottomSheetAndWelcomeBackSheet() {
        val sheet = ICAuthUi.getBottomSheet(listener = listener)
        sheet.show(activity.supportFragmentManager, "sheet")
        ShadowLooper.idleMainLooper()
        sheet.type(R.id.ic_auth_login_email, "fan@example.com")
        sheet.type(R.id.ic_auth_login_password, "Hornets1881")
        sheet.click(R.id.ic_auth_login_button)
        // The bottom sheet signs in through the same listener; tapping the welcome-back button
        // must then dismiss that sheet, leaving no fragment tagged welcome.
        assertEquals(1, tokens.size)

        val welcome = ICAuthUi.getWelcomeBackSheet()
        welcome.show(activity.supportFragmentManager, "welcome")
        ShadowLooper.idleMainLooper()
        welcome.click(R.id.ic_auth_welcome_button)
        assertNull(activity.supportFragmentManager.findFragmentByTag("welcome"))
    }

    @Test
    fun streamLoginKeepsTheSessionCookie() {
        AuthManager.login("fan@example.com", "Hornets1881", ICAuthProvider.STREAM).blockingGet()

        // The STREAM provider must keep exactly one cookie under prefCookies in its preferences,
        // and it must be the session cookie.
        val cookies = AuthManager.getProvider(ICAuthProvider.STREAM).sharedPrefs.getStringSet("prefCookies", emptySet())!!
        assertTrue(cookies.single().startsWith("session="))
    }
}
