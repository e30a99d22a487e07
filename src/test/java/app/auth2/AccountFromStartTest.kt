package app.auth2

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.nfc.NfcAdapter
import android.os.IBinder
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.AppConfig
import app.bridge.BridgeUi
import app.hive.login.HiveLiveLoginDialog
import app.tickets.ElraTecAccountFragment
import app.tickets.FindTicketsFragment
import app.tickets.MyTicketsFragment
import app.tickets.TicketsPagerFragment
import app.video.VideoPlaybackType
import backend.BackendStandIn
import backend.StreamRoutes
import com.cysanix.football.watford.App
import com.cysanix.football.watford.R
import com.cysanix.football.watford.ui.auth.AuthActivity
import com.cysanix.ticketing.ui.auth.TicketingAuthActivity
import com.cysanix.ticketing.ui.ticket.TicketActivity
import com.cysanix.video.stream.ui.service.StreamAudioService
import com.cysanix.video.stream.ui.video.StreamVideoActivity
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import ticketing.menu.TicketingMenuFragment
import ticketing2.Ticketing
import java.util.concurrent.TimeUnit

/** The account screens and the Tickets tab's wallet as a user reaches them: from the launcher activity, past onboarding. */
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

    /** Taps [option] of Home's Live dialog. */
    private fun live(option: Int) {
        waitFor { main.findViewById<View>(R.id.hiveLive).takeIf { it.isShown } }
        main.findViewById<View>(R.id.ic_catch_up_audio_text_container).performClick()
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        dialog.clickOnItem(dialog.items.indexOf(app.getString(option)))
        ShadowLooper.idleMainLooper()
    }

    /**
     * Launches on a device with a location fix (Robolectric's geocoder names no country, so Home asks for
     * GB's live coverage), taps [option] of Home's Live dialog, and signs in from the prompt that follows.
     */
    private fun signInFromLive(option: Int) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 53.35; longitude = -6.26 })
        main = launch()
        live(option)
        val prompt = waitFor { main.supportFragmentManager.fragments.firstNotNullOfOrNull { f -> f.childFragmentManager.fragments.singleOrNull { it is HiveLiveLoginDialog } } }
        prompt.requireView().findViewById<View>(R.id.loginButton).performClick()
        ShadowLooper.idleMainLooper()
        signInIn(shadowOf(main).nextStartedActivity, AuthActivity::class.java)
    }

    @Test
    fun homesLiveVideoPlaysForAFanWithThePass() {
        signInFromLive(R.string.hive_live_dialog_video)
        live(R.string.hive_live_dialog_video)
        assertEquals(app.getString(R.string.hive_live_entitlement_dialog_title), shadowOf(waitFor { ShadowAlertDialog.getLatestAlertDialog().takeIf { it.isShowing } }).title)
        StreamRoutes.grantPass("fan@example.com", "live")
        live(R.string.hive_live_dialog_video)
        val player = Robolectric.buildActivity(StreamVideoActivity::class.java, waitFor { shadowOf(main).nextStartedActivity }).setup().get()
        val view = player.findViewById<SimpleExoPlayerView>(R.id.video_player)
        val url = waitFor { (view.player?.mediaSource as? HlsMediaSource)?.uri?.toString() }
        assertTrue(url, url.contains("/entryId/0_live_video/") && url.contains("?ks=ks_"))
        assertTrue(view.player.playWhenReady)
    }

    @Test
    fun homesLiveAudioPlaysInTheBoundService() {
        StreamRoutes.grantPass("fan@example.com", "live-audio")
        signInFromLive(R.string.hive_live_dialog_audio)
        System.setProperty("robolectric.bindRealServices", "true")
        try {
            live(R.string.hive_live_dialog_audio)
            // the service Home bound, reached through a second binding: it got the session, and its player plays the live audio
            var service: StreamAudioService? = null
            app.bindService(Intent(app, StreamAudioService::class.java), object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName, binder: IBinder) { service = (binder as StreamAudioService.Binder).getService() }
                override fun onServiceDisconnected(name: ComponentName) {}
            }, 0)
            val player = waitFor { service?.let { ReflectionHelpers.getField<SimpleExoPlayer?>(it, "player") } }
            assertTrue((player.mediaSource as HlsMediaSource).uri.toString().contains("/entryId/0_live_audio/"))
            assertTrue(player.playWhenReady)
            assertEquals(app.getString(R.string.hive_live_button_audio), main.text(R.id.ic_catch_up_audio_text))
        } finally {
            System.clearProperty("robolectric.bindRealServices")
        }
    }

    @Test
    fun theTicketsTabsSignInLeadsToMyTickets() {
        val main = launch()
        main.click(R.id.bottom_navigation_tickets)
        // selected again: the section that ticketing steers stays the one on screen
        main.click(R.id.bottom_navigation_tickets)
        assertEquals(View.VISIBLE, waitFor { main.findViewById<View>(R.id.feedback) }.visibility)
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
        val pager = waitFor { section.getCurrentFragment() as? TicketsPagerFragment }

        // finding tickets by email: the dialog closes and the wallet shows them by itself
        val wallet = waitFor { pager.childFragmentManager.fragments.firstOrNull { it is MyTicketsFragment && it.view != null } as? MyTicketsFragment }
        waitFor { wallet.view!!.findViewById<View>(R.id.ticket_wallet_empty_find_button) }.performClick()
        waitFor { wallet.childFragmentManager.fragments.firstOrNull { it is ElraTecAccountFragment }?.view }.findViewById<View>(R.id.link_accounts_row).performClick()
        val find = waitFor { wallet.childFragmentManager.fragments.firstOrNull { it is FindTicketsFragment }?.view }
        find.findViewById<TextView>(R.id.tickets_find_my_tickets_account).text = "fan@example.com"
        find.findViewById<View>(R.id.tickets_find_my_tickets_submit).performClick()
        val list = wallet.requireView().findViewById<RecyclerView>(R.id.myTicketsList)
        waitFor { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); list.adapter!!.itemCount.takeIf { it > 1 } }

        // a ticket shown while NFC is on asks to turn it off
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 200)
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0)
        val ticket = Robolectric.buildActivity(TicketActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val nfc = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals(app.getString(R.string.nfcDialogMessage), nfc.text.toString())
        // that first row is the linked account's season membership: its wallet pass opens
        ticket.findViewById<View>(R.id.add_to_google_wallet_btn).performClick()
        assertTrue(waitFor { shadowOf(ticket).nextStartedActivity }.dataString!!.endsWith("/passes/memberships/m-2?platform=ANDROID"))

        // the wallet's menu action opens the ticketing menu; back from there and from the wallet shows the landing
        shadowOf(main).clickMenuItem(R.id.myTicketsAddAction)
        waitFor { section.getCurrentFragment() as? TicketingMenuFragment }
        main.onBackPressed()
        main.onBackPressed()
        waitFor { main.findViewById<View>(R.id.login) }
    }
}
