package com.cysanix.opta

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import backend.BackendStandIn
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.football.fixtures.ICFixtures
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The back end and the football SDK objects as the app starts them, and a plain host activity. */
object OptaTestSetup {
    fun start() {
        BackendStandIn.start()
        val app = RuntimeEnvironment.getApplication()
        ICNetwork.init(app)
        ICFixtures.init(app)
    }

    fun host(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    fun AppCompatActivity.show(fragment: Fragment): Fragment = fragment.also {
        supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    fun AppCompatActivity.show(view: View): View = view.also { setContentView(it) }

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
