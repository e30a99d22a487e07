package app.zenralor

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.AppConfig
import app.di.AppModule
import backend.BackendStandIn
import com.cysanix.football.watford.R
import com.cysanix.network.core.ICNetwork
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** The App's MOTM set-up (ICNetwork, AppConfig, AppModule.init) against the back-end stand-in. */
object MotmTestApp {
    fun init() {
        BackendStandIn.start()
        val app = RuntimeEnvironment.getApplication()
        ICNetwork.init(app)
        AppConfig.init(app, false)
        // AppModule takes its client id from the app's string resources.
        AppModule.init(app, app.getString(R.string.elratec_client_id))
    }

    /** A plain activity hosting the fragment, resumed. */
    fun host(fragment: Fragment): ActivityController<AppCompatActivity> =
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().also {
            // commitNow rather than commit, so requireView works as soon as host returns.
            it.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        }

}

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/**
 * Only VISIBLE counts, so INVISIBLE and GONE both give false; both extensions throw if no view has
 * the id.
 */
fun View.shown(id: Int): Boolean = findViewById<View>(id).visibility == View.VISIBLE
