/*
 * Shared setup for the stream tests. It starts the local back end and makes io and main-thread Rx
 * work run inline. It then initialises AuthManager and ICStreamVideo, in that order, against the
 * back end's stream path. Tests call setUp in @Before and tearDown in @After, so the scheduler
 * overrides don't carry over into later tests. jwt builds an account token for an email, and
 * signIn installs it.
 */
package com.cysanix.video

import android.app.Application
import app.auth.AuthManager
import backend.BackendStandIn
import com.cysanix.auth.providers.ICAuthProvider
import com.cysanix.video.stream.R
import com.cysanix.video.stream.core.ICStreamVideo
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.RuntimeEnvironment
import java.util.Base64

/** Test set-up of the stream area: the back-end stand-in, AuthManager (ElraTec) and ICStreamVideo as App starts them. */
object StreamFixture {
    const val OPTA_ID = "57"

    fun setUp(): Application {
        BackendStandIn.start()
        // Trampoline runs io and main-thread work on the calling thread, so results are ready when
        // a call returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val app = RuntimeEnvironment.getApplication()
        AuthManager.initialize(app, mapOf(ICAuthProvider.ELRATEC to emptyList()), "id", "secret", false)
        ICStreamVideo.init(app, OPTA_ID, false, app.getString(R.string.stream_partner_id),
            BackendStandIn.baseUrl() + "stream/", 10, false, false, false)
        return app
    }

    /**
     * Resets every Rx scheduler handler, including any that a test set itself.
     */
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /** A club-account token for email, as the account service issues it (unsigned here). */
    fun jwt(email: String): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        // exp is one hour after the current time in epoch seconds, so the token stays unexpired
        // while a test runs.
        val claims = """{"sub":"0","email":"$email","exp":${System.currentTimeMillis() / 1000 + 3600}}"""
        // Header and claims are base64url-encoded without padding and joined by dots in JWT form,
        // followed by a fixed third segment.
        return enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." +
            enc.encodeToString(claims.toByteArray()) + ".c2ln"
    }

    /**
     * Puts the token on the auth provider so that later calls act for that email.
     */
    fun signIn(email: String) = AuthManager.getProvider(ICAuthProvider.ELRATEC).setToken(jwt(email))
}
