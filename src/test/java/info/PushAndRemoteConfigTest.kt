/*
 * Covers two app services under Robolectric. NotificationManager2, initialised with a
 * OneSignalHelper, keeps topic subscriptions and answers tag lookups. RemoteConfigManager.fetch
 * fills Firebase Remote Config, whose values are then read directly.
 */
package info

import com.cysanix.opta.OptaTestSetup.waitUntil
import app.media.state.RemoteConfigManager
import com.cysanix.notification.helper.onesignal.OneSignalHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import notifications.NotificationManager2
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PushAndRemoteConfigTest {

    @Test
    fun aTopicSubscriptionIsKeptLocallyAndSentAsATagOnceTheDeviceIsRegistered() {
        val application = RuntimeEnvironment.getApplication()

        var registered = false
        NotificationManager2.initialize(application, "screenKey", OneSignalHelper(application)) { registered = true }
        // initialize reports registration through the lambda, and the test waits for it before
        // subscribing because tags are sent only once the device is registered.
        waitUntil { registered }
        NotificationManager2.subscribe("favouriteInternationalTeam", "12")
        val results = mutableListOf<Boolean>()
        NotificationManager2.subscribe("favouritePlayer", "7", callback = { results.add(it) })
        assertEquals(listOf(true), results)

        // The locally kept tags sit in one preference string as topic:value pairs joined by a bar;
        // comparing them as a set ignores their order.
        assertEquals(setOf("favouriteInternationalTeam:12", "favouritePlayer:7"),
            NotificationManager2.sharedPrefs.getString("app_tags", null)!!.split("|").toSet())
        var tags: JSONObject? = null
        NotificationManager2.fetchTag("favouritePlayer") { tags = it }
        assertEquals("7", tags!!.getString("favouritePlayer"))
        assertTrue(tags!!.has("belralin_device_uuid"))
    }

    @Test
    fun remoteConfigFetchesAndAnswersTheInAppDefaults() {
        RemoteConfigManager.fetch()
        waitUntil { FirebaseRemoteConfig.getInstance().getString("ticketsUrl").isNotEmpty() }
        assertEquals("https://tickets.club.example/", FirebaseRemoteConfig.getInstance().getString("ticketsUrl"))
        // A key with no value anywhere reads back as the empty string, not null.
        assertEquals("", FirebaseRemoteConfig.getInstance().getString("unknown"))
    }
}
