/*
 * Follows tracking calls from TrackingHelper and ScreenTimer through Tracker.broadcaster to a
 * tracker registered with app.tracking.EventTracker. Before each test a dynamic proxy for
 * EventTracker is registered; it records each method name with its arguments in calls, and tests
 * read those records with called(). Every access to calls is synchronized, because records can be
 * added on another thread while the test thread reads them.
 */
package tracking

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.analytics.ScreenTimer
import com.cysanix.tracker.core.Tracker
import com.cysanix.tracker.core.models.BroadcastEvent
import com.cysanix.tracker.core.models.Screen
import com.cysanix.tracker.core.models.WebLink
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tracking2.TrackingHelper

@RunWith(RobolectricTestRunner::class)
class TrackingChainTest {

    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    /** Registers a recording tracker in a new app.tracking.EventTracker, once it listens. */
    @Before
    fun registerTracker() {
        // The proxy returns null from every method it handles.
        val recorder = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EventTracker::class.java)) { _, method, args ->
            synchronized(calls) { calls += method.name to (args?.toList() ?: emptyList()) }
            null
        } as EventTracker
        app.tracking.EventTracker().addTrackers(recorder)
        // Keeps posting probe events until one is recorded, which proves the new tracker is
        // listening. Without this, a test's first event could be posted before the subscription
        // exists.
        while (called("trackEvent").isEmpty()) {
            Tracker.broadcaster.post(BroadcastEvent("probe", "", "", "", 0.0))
            Thread.sleep(5)
        }
        // The probe records are discarded so that tests count only their own calls.
        synchronized(calls) { calls.clear() }
    }

    private fun called(name: String) = synchronized(calls) { calls.filter { it.first == name }.map { it.second } }

    @Test
    fun eventAndWebLinkFromHelperReachTheTrackerWithTheirFields() {
        val helper = TrackingHelper(Tracker.broadcaster)
        helper.trackEvent("Tickets", "Button Pressed", label = "Buy")
        helper.trackWebLink("Home", "http://127.0.0.1/shop")

        // Arguments the helper was not given arrive as "" and 0.0.
        assertEquals(listOf(listOf("Tickets", "Button Pressed", "Buy", "", 0.0)), called("trackEvent"))
        val link = called("trackWebLink").single()[0] as WebLink
        assertEquals("Home" to "http://127.0.0.1/shop", link.screen.name to link.url)
    }

    @Test
    fun fragmentScreenIsTrackedWithItsViewTimeWhenPaused() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragment = Fragment()
        controller.get().supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        val screen = Screen("Player", "p9", "Ann Bee")
        TrackingHelper(Tracker.broadcaster).trackScreen(screen, fragment)
        // Sleeping 60 ms makes the view last at least that long. Pausing ends the view, and idling
        // the looper delivers the result.
        Thread.sleep(60)
        controller.pause()
        shadowOf(Looper.getMainLooper()).idle()

        val (tracked, duration, activity) = called("trackScreen").single()
        assertEquals(screen, tracked)
        // The duration is in milliseconds: at least the 60 slept, and at most 5000.
        assertTrue("duration $duration", (duration as Int) in 60..5000)
        assertEquals(controller.get(), activity)
    }

    @Test
    fun screenTimerPostsOneViewPerStartAndItReachesTheTracker() {
        val timer = ScreenTimer()
        // A stop with no earlier start posts nothing. So does the second stop after the first,
        // which is why single() finds exactly one view.
        timer.stop()
        timer.start("Sign Up", "step 1")
        Thread.sleep(20)
        timer.stop()
        timer.stop()

        val (screen, duration, activity) = called("trackScreen").single()
        screen as Screen
        assertEquals(listOf("Sign Up", null, "step 1"), listOf(screen.name, screen.contentId, screen.contentDescription))
        // The duration covers the 20 ms sleep, and the screen's startTime is at least that long
        // before now.
        assertTrue((duration as Int) >= 20 && System.currentTimeMillis() - screen.startTime >= duration)
        // No activity is passed to the tracker for a timer view.
        assertEquals(null, activity)
    }
}
