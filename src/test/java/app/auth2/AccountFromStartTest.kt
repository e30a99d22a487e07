package app.auth2

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.AppConfig
import app.bridge.BridgeUi
import app.hive.login.HiveLiveLoginDialog
import app.tickets.MyTicketsFragment
import app.video.VideoPlaybackType
import backend.BackendStandIn
import backend.StreamRoutes
import com.cysanix.football.watford.App
import com.cysanix.football.watford.R
import com.cysanix.football.watford.ui.auth.AuthActivity
import com.cysanix.ticketing.ui.auth.TicketingAuthActivity
import com.cysanix.video.stream.ui.video.StreamVideoActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import ticketing2.Ticketing

/** The account screens as a user reaches them: from the launcher activity, past onboarding. */
@RunWith(RobolectricTestRunner::class)
class AccountFromStartTest {
    private val app = RuntimeEnvironment.getApplication()

    init {
        BackendStandIn.start()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // the token store is made once per test JVM: a previous test's sign-in is dropped
        AppConfig.favouritesRepository.logout()
    }

    @After
    fun reset() = RxJavaPlugins.reset()

    private fun launch(): FragmentActivity {
        (app as App).preferencesStore.setOnboardingDone()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<FragmentActivity>
        return Robolectric.buildActivity(launcher, launch).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    private fun <T : Any> waitFor(what: () -> T?): T {
        repeat(50) {
            ShadowLooper.idleMainLooper()
            what()?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("not reached")
    }

    /** Builds the activity that [intent] starts and signs in there with a stored user of the stand-in. */
    private fun signInIn(intent: Intent, host: Class<out Activity>, email: String = "fan@example.com"): Activity {
        assertEquals(host.name, intent.component!!.className)
        val auth = Robolectric.buildActivity(host, intent).setup().get()
        ShadowLooper.idleMainLooper()
        auth.type(R.id.elratec_sign_in_email, email)
        auth.type(R.id.elratec_sign_in_password, "Hornets1881")
        auth.click(R.id.elratec_sign_in_button)
        val jwt = waitFor { AppConfig.favouritesRepository.observeToken().blockingFirst().value }
        assertEquals(email, jwt.getClaim("email").asString())
        return auth
    }

    private lateinit var main: FragmentActivity

    /** Taps [button] of the sign-in prompt a paid stream shows and returns what it starts. */
    private fun streamPrompt(button: Int): Intent {
        main = launch()
        // a stream video tapped in the feed: without a club token the stream asks to sign in
        BridgeUi.dispatchEvent(VideoPlaybackType.STREAM_VIDEO_PLAYBACK, "0_vod_paid01")
        val prompt = waitFor { main.supportFragmentManager.fragments.singleOrNull { it is HiveLiveLoginDialog } }
        prompt.requireView().findViewById<android.view.View>(button).performClick()
        ShadowLooper.idleMainLooper()
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun theStreamPromptsSignInOpensTheAccountSignIn() {
        signInIn(streamPrompt(R.id.loginButton), AuthActivity::class.java)

        // signed in, the account has no pass: the stream asks for one, and plays once the test grants it
        BridgeUi.dispatchEvent(VideoPlaybackType.STREAM_VIDEO_PLAYBACK, "0_vod_paid01")
        val dialog = waitFor { ShadowAlertDialog.getLatestAlertDialog() }
        assertEquals(app.getString(R.string.hive_live_entitlement_dialog_title), shadowOf(dialog).title)
        StreamRoutes.grantPass("fan@example.com", "vod")
        BridgeUi.dispatchEvent(VideoPlaybackType.STREAM_VIDEO_PLAYBACK, "0_vod_paid01")
        assertEquals(StreamVideoActivity::class.java.name, waitFor { shadowOf(main).nextStartedActivity }.component!!.className)
    }

    @Test
    fun theStreamPromptsOtherButtonOpensTheSignUp() {
        val auth = Robolectric.buildActivity(AuthActivity::class.java, streamPrompt(R.id.cancelButton)).setup().get()
        ShadowLooper.idleMainLooper()
        assertNotNull(auth.findViewById<android.view.View>(R.id.elratecSignUpEmail))
    }

    @Test
    fun theTicketsTabsSignInLeadsToMyTickets() {
        val main = launch()
        main.click(R.id.bottom_navigation_tickets)
        waitFor { main.findViewById(R.id.login) }.performClick()
        val section = Ticketing.ticketingFragment!!
        val intent = shadowOf(main).nextStartedActivity

        // a user no other test signs in: the stand-in keeps the opt-in answers for the test JVM
        val auth = signInIn(intent, TicketingAuthActivity::class.java, "holder@example.com")
        waitFor { auth.findViewById(R.id.consent) }.performClick()
        waitFor { auth.findViewById<TextView>(R.id.contact_opt_in_title).takeIf { it.text == "Watford FC" } }
        auth.click(R.id.refuse)
        waitFor { auth.isFinishing.takeIf { it } }
        shadowOf(main).receiveResult(intent, shadowOf(auth).resultCode, shadowOf(auth).resultIntent)
        waitFor { section.getCurrentFragment() as? MyTicketsFragment }
    }
}
