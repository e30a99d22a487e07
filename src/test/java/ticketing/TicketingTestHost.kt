package ticketing

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.work.Configuration
import androidx.work.WorkManager
import app.network.NetworkClient
import backend.BackendStandIn
import com.cysanix.auth.providers.ICAuthProvider
import io.reactivex.Completable
import io.reactivex.Single
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ticketing2.Ticketing
import ticketing2.TicketingProfile
import java.util.concurrent.Executors

/** Starts ticketing as the app does, for one user of the back-end stand-in, and hosts its screens. */
object TicketingTestHost {
    const val BUY_URL = "http://127.0.0.1:8089/tickets/shop"

    fun start(user: String, deviceId: String = "device-1", token: () -> Single<String> = { Single.just("Bearer $user") }) {
        BackendStandIn.start()
        val app = RuntimeEnvironment.getApplication()
        NetworkClient.init(app.cacheDir)
        try {
            WorkManager.initialize(app, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build())
        } catch (alreadyStarted: IllegalStateException) {
        }
        Ticketing.init(
            app, deviceId, BUY_URL, "+441923000000",
            enableFeedback = true,
            provider = ICAuthProvider.ELRATEC,
            authTokenHandler = token,
            authLogoutHandler = { Completable.complete() },
            profileHandler = { Single.just(TicketingProfile("Anna", "Smith", null, "$user@example.com")) },
            supportMemberships = true
        )
    }

    fun host(fragment: Fragment): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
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
