package app.zenralor

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.AppConfig
import app.di.AppModule
import backend.BackendStandIn
import com.cysanix.football.watford.R
import com.cysanix.network.core.ICNetwork
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The App's MOTM set-up (ICNetwork, AppConfig, AppModule.init) against the back-end stand-in. */
object MotmTestApp {
    fun init() {
        BackendStandIn.start()
        val app = RuntimeEnvironment.getApplication()
        ICNetwork.init(app)
        AppConfig.init(app, false)
        AppModule.init(app, app.getString(R.string.elratec_client_id))
    }

    /** A plain activity hosting the fragment, resumed. */
    fun host(fragment: Fragment): ActivityController<AppCompatActivity> =
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().also {
            it.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        }

    /** Runs the main looper until check holds, letting io threads finish their requests. */
    fun waitUntil(check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(25)
        }
        fail("timed out")
    }
}

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun View.shown(id: Int): Boolean = findViewById<View>(id).visibility == View.VISIBLE
