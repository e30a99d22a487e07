package com.cysanix.football.watford

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.squareup.picasso.Picasso
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers

/**
 * Robolectric runs this instead of the manifest's App in every test (its "Test" + name rule). A
 * device creates the App once per process, while the test JVM creates one per test and keeps the
 * libraries' process-wide state between them: Picasso and Snowplow accept their singleton once, so
 * the ones the previous test's App installed are cleared before App.onCreate installs its own.
 */
class TestApp : App() {
    override fun onCreate() {
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        // Snowplow's too: else every App tracks through the first one's tracker and event store
        com.snowplowanalytics.snowplow.tracker.Tracker.close()
        // as on a device: the app's own process and a validated network (WorkManager's conditions)
        ShadowApplication.setProcessName(packageName)
        val connectivity = getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // whose info names its type, as a device's does (Snowplow's mobile context reads the name)
        ReflectionHelpers.setField(connectivity.activeNetworkInfo, "mTypeName", "MOBILE")
        super.onCreate()
    }
}
