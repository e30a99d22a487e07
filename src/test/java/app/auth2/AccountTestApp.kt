package app.auth2

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import app.AppConfig
import app.profile.ProfileSetup
import backend.BackendStandIn
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * For account screen tests under the App: the back-end stand-in, Rx run in place (the profile
 * repositories are set up again to take these schedulers), and signed out (the token store is made
 * once per test JVM, so a previous test's sign-in is dropped).
 */
object AccountTestApp {
    fun init(): Application {
        BackendStandIn.start()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val app = RuntimeEnvironment.getApplication()
        AppConfig.favouritesRepository.logout()
        ProfileSetup.setup(app, AppConfig.favouritesRepository)
        return app
    }

    fun reset() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }
}

fun Activity.type(id: Int, text: String) {
    findViewById<TextView>(id).text = text
    ShadowLooper.idleMainLooper()
}

fun Activity.click(id: Int) {
    findViewById<View>(id).performClick()
    ShadowLooper.idleMainLooper()
}

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The text of the snackbar on screen. */
fun Activity.snackbarText(): String = text(com.google.android.material.R.id.snackbar_text)
