package com.cysanix.football.watford

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.squareup.picasso.Picasso
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Robolectric runs this instead of the manifest's App in every test (its "Test" + name rule). A
 * device creates the App once per process, while the test JVM creates one per test and keeps the
 * libraries' process-wide state between them: Picasso accepts its singleton once, so the one the
 * previous test's App installed is cleared before App.onCreate installs its own.
 */
class TestApp : App() {
    override fun onCreate() {
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        // as on a device: the app's own process and a validated network (WorkManager's conditions)
        ShadowApplication.setProcessName(packageName)
        val connectivity = getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        super.onCreate()
    }
}
