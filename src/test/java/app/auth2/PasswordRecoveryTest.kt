package app.auth2

import app.auth2.AuthFragment.AuthFlow
import backend.AccountRoutes
import com.cysanix.football.watford.R
import com.cysanix.football.watford.ui.auth.AuthActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PasswordRecoveryTest {
    private val app = AccountTestApp.init()

    @After
    fun reset() = AccountTestApp.reset()

    private fun recover(email: String): AuthActivity {
        val activity = Robolectric.buildActivity(AuthActivity::class.java, AuthActivity.createIntent(app, AuthFlow.SIGN_IN_SHORT)).setup().get()
        activity.click(R.id.elratec_sign_in_forgot)
        activity.type(R.id.forgotPasswordEmail, email)
        activity.type(R.id.forgotPasswordConfirmEmail, email)
        activity.click(R.id.elratecForgotPasswordButton)
        return activity
    }

    @Test
    fun resetEmailIsSentAndConfirmedAndBackReturnsToSignIn() {
        val activity = recover("fan@example.com")

        val mail = AccountRoutes.outbox.last()
        assertEquals(listOf("fan@example.com", "reset"), listOf(mail.get("to").asString, mail.get("type").asString))
        assertEquals(app.getString(R.string.forgot_password_email_sent, "fan@example.com"), activity.text(R.id.forgotPasswordEmailSent))
        activity.onBackPressed()
        assertNotNull(activity.findViewById(R.id.elratec_sign_in_email))
    }

    @Test
    fun unknownEmailShowsTheServerMessage() {
        val activity = recover("nobody@example.com")

        assertEquals("No account has this email", activity.snackbarText())
    }
}
