package com.cysanix.football.watford

import android.net.ConnectivityManager
import app.AppConfig
import app.di.AppModule
import android.net.NetworkCapabilities
import com.cysanix.tracker.core.Tracker
import com.squareup.picasso.Picasso
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Robolectric runs this instead of the manifest's App in every test (its "Test" + name rule). A
 * device creates the App once per process, while the test JVM creates one per test and keeps the
 * libraries' process-wide state between them: Picasso and Snowplow accept their singleton once, so
 * the ones the previous test's App installed are cleared before App.onCreate installs its own, and
 * the previous App's trackers are let go; AppConfig's favouritesRepository (by lazy) holds the first
 * App's token store, so it is built again from this one, and so is AppModule's MOTM repository,
 * which holds the favouritesRepository it was built with.
 */
class TestApp : App() {
    override fun onCreate() {
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        val lazy = AppConfig::class.java.getDeclaredField("favouritesRepository\$delegate").apply { isAccessible = true }.get(null)
        val initializer = lazy.javaClass.getDeclaredField("initializer").apply { isAccessible = true }
        build = build ?: initializer.get(lazy)
        if (initializer.get(lazy) == null) rebuild(lazy, build)
        rebuild(AppModule::class.java.getDeclaredField("motmRepositoryLazy").apply { isAccessible = true }.get(null)!!,
            AppModule.MotmRepositoryInitializer)
        // Snowplow's singleton too: else every App tracks through the first one's tracker and event store
        com.snowplowanalytics.snowplow.tracker.Tracker.close()
        // and the previous App's EventTracker, which still listens on the process-wide broadcaster,
        // no longer hands events to that App's trackers
        runCatching { Tracker.trackingManager }.getOrNull()?.let {
            (it.javaClass.getDeclaredField("trackers").apply { isAccessible = true }.get(it) as MutableList<*>).clear()
        }
        // as on a device: the app's own process and a validated network (WorkManager's conditions)
        ShadowApplication.setProcessName(packageName)
        val connectivity = getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        super.onCreate()
    }

    /** Has a by-lazy value built again, by [build], when it is next read. */
    private fun rebuild(lazy: Any, build: Any?) {
        lazy.javaClass.getDeclaredField("initializer").apply { isAccessible = true }.set(lazy, build)
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
            .set(lazy, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null))
    }

    private companion object {
        /** AppConfig's builder of favouritesRepository, kept from the first App of this JVM. */
        var build: Any? = null
    }
}
