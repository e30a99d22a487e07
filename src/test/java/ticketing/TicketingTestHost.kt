package ticketing

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.work.Configuration
import androidx.work.WorkManager
import app.AppConfig
import app.network.NetworkClient
import com.cysanix.network.core.ICNetwork
import backend.BackendStandIn
import com.cysanix.auth.providers.ICAuthProvider
import io.reactivex.Completable
import io.reactivex.Single
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowNetworkCapabilities
import ticketing2.Ticketing
import ticketing2.TicketingProfile
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Base64
import java.util.concurrent.Executors

/** Starts ticketing as the app does, for one user of the back-end stand-in, and hosts its screens. */
object TicketingTestHost {
    const val BUY_URL = "http://127.0.0.1:8089/tickets/shop"

    /** Signs the user in (the club account's token names the user) and starts ticketing. */
    fun start(user: String, deviceId: String = "device-1", token: (() -> Single<String>)? = null) {
        startBackend()
        val app = RuntimeEnvironment.getApplication()
        AppConfig.init(app, false)
        NetworkClient.init(app.cacheDir)
        ICNetwork.init(app)
        AppConfig.favouritesRepository.saveToken(jwt(user), "bearer", "refresh", 3600, "tickets", "jti-$user")
        // as on a device: the app's process and a validated network (WorkManager's conditions)
        ShadowApplication.setProcessName(app.packageName)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        try {
            WorkManager.initialize(app, Configuration.Builder().setDefaultProcessName(app.packageName).setExecutor(Executors.newSingleThreadExecutor()).build())
        } catch (alreadyStarted: IllegalStateException) {
        }
        Ticketing.init(
            app, deviceId, BUY_URL, "+441923000000",
            enableFeedback = true,
            provider = ICAuthProvider.ELRATEC,
            authTokenHandler = token ?: { AppConfig.favouritesRepository.getBearerToken() },
            authLogoutHandler = { Completable.complete() },
            profileHandler = { Single.just(TicketingProfile("Anna", "Smith", null, "$user@example.com")) },
            supportMemberships = true
        )
    }

    private fun jwt(user: String): String {
        val claims = """{"sub":"$user","exp":${System.currentTimeMillis() / 1000 + 3600},"email_verified":true,"anonymous":false}"""
        val encode = { text: String -> Base64.getUrlEncoder().withoutPadding().encodeToString(text.toByteArray()) }
        return encode("""{"alg":"none"}""") + "." + encode(claims) + ".signature"
    }

    /** Other test runs on this machine may hold the stand-in's port for a while: wait for it. */
    private fun startBackend() {
        val end = System.currentTimeMillis() + 600_000
        while (System.getProperties()["backend.server"] == null) {
            try {
                ServerSocket(BackendStandIn.PORT, 0, InetAddress.getByName("127.0.0.1")).close()
                break
            } catch (busy: java.net.BindException) {
                if (System.currentTimeMillis() > end) throw busy
                Thread.sleep(500)
            }
        }
        BackendStandIn.start()
    }

    private val hosts = mutableListOf<org.robolectric.android.controller.ActivityController<AppCompatActivity>>()

    fun host(fragment: Fragment): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().also { hosts += it }.get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    /** Ends the hosted screens, so their late loads don't land in the next test. */
    fun close() {
        hosts.forEach { it.pause().stop().destroy() }
        hosts.clear()
    }

    /** Runs the main looper until the condition holds (network and database work runs on io threads). */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
