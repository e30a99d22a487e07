/*
 * Tests the settings and about screens at three levels. SettingsViewModel reads the notification
 * status through NotificationChecker and posts screens to a NavigationEventBus. SettingsCellUi
 * views are inflated from fragment_settings. AboutViewModel posts a link and reports it through
 * TrackingHelper to a TrackingBroadcaster. The bus and broadcaster streams are observed with
 * test(), so posted values can be asserted in order.
 */
package info

import android.app.NotificationManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.Switch
import app.about.AboutViewModel
import app.media.state.NavigateAppSettings
import app.media.state.NavigationEventBus
import com.cysanix.football.watford.R
import com.cysanix.football.watford.ui.about.AboutCellUi
import com.cysanix.football.watford.ui.about.AboutLink
import com.cysanix.football.watford.ui.settings.SettingsCellUi
import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.tracker.core.models.BroadcastWebLink
import notifications2.NotificationChecker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tracking2.TrackingHelper
import ui.settings.SettingsViewModel

@RunWith(RobolectricTestRunner::class)
class SettingsAndAboutTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun settingsReadTheSystemNotificationStatusOnEachStartAndRowsPostTheirScreen() {
        val bus = NavigationEventBus()
        val posted = bus.events.test()
        val viewModel = SettingsViewModel(NotificationChecker(context), bus)
        // The shadow of the system NotificationManager lets the test flip the enabled flag between
        // the two start calls.
        val system = shadowOf(context.getSystemService(NotificationManager::class.java))

        system.setNotificationsEnabled(false)
        viewModel.start()
        assertEquals(false, viewModel.notificationsEnabled.value)
        system.setNotificationsEnabled(true)
        // Calling start again after the flag flips must pick up the new value, which shows the
        // status is read on each start and not cached from the first.
        viewModel.start()
        assertEquals(true, viewModel.notificationsEnabled.value)

        viewModel.openAppSettings()
        posted.assertValues(NavigateAppSettings)
    }

    @Test
    fun theNotificationCellShowsItsSwitchAndACustomListenerTakesTapsOnTheWholeCell() {
        val screen = LayoutInflater.from(context).inflate(R.layout.fragment_settings, null)
        val cell = screen.findViewById<SettingsCellUi>(R.id.notificationsSwitch)
        val switch = cell.findViewById<Switch>(R.id.settings_switch)
        assertEquals(View.VISIBLE, switch.visibility)
        // Only the notifications cell shows its switch; the app settings row holds a switch with
        // the same id, but it is gone.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.appSettingsRow).findViewById<View>(R.id.settings_switch).visibility)

        var taps = 0
        cell.customClickListener = View.OnClickListener { taps++ }
        // The switch itself does not take clicks, so a tap on the cell's root reaches
        // customClickListener instead of toggling the switch.
        assertFalse(switch.isClickable)
        cell.findViewById<View>(R.id.settings_cell_root).performClick()
        assertEquals(1, taps)
        cell.setSwitch(true)
        assertTrue(switch.isChecked)
    }

    @Test
    fun anAboutLinkIsPostedForTheScreenAndTrackedUnderItsTitle() {
        val broadcaster = TrackingBroadcaster()
        val tracked = broadcaster.subject.test()
        val viewModel = AboutViewModel(TrackingHelper(broadcaster))

        viewModel.openPrivacyPolicy("https://www.club.example/privacy")
        // The looper is drained before asserting so that work the view model posted to the main
        // thread has run.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertEquals(AboutLink.PRIVACY_POLICY, viewModel.navigationEvent.value)
        val link = (tracked.values().single() as BroadcastWebLink).webLink
        // The tracked web link carries the screen title together with the URL that was opened.
        assertEquals("Privacy Policy" to "https://www.club.example/privacy", link.screen.name to link.url)

        val about = LayoutInflater.from(context).inflate(R.layout.fragment_about, null)
        // the header cell has no link text, so it has no button
        assertEquals(View.GONE, about.findViewById<AboutCellUi>(R.id.aboutHeader).findViewById<Button>(R.id.aboutButton).visibility)
    }
}
