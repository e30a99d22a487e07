package com.cysanix.football.watford

import com.squareup.picasso.Picasso

/**
 * Robolectric runs this instead of the manifest's App in every test (its "Test" + name rule). A
 * device creates the App once per process, while the test JVM creates one per test and keeps the
 * libraries' process-wide state between them: Picasso accepts its singleton once, so the one the
 * previous test's App installed is cleared before App.onCreate installs its own.
 */
class TestApp : App() {
    override fun onCreate() {
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }
}
