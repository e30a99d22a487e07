/*
 * Posts web-link and event models through the given TrackingBroadcaster, and starts screen or
 * view-pager tracking through extension functions that receive the fragment's activity.
 */
package tracking2

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.tracker.core.models.BroadcastEvent
import com.cysanix.tracker.core.models.BroadcastWebLink
import com.cysanix.tracker.core.models.Screen
import com.cysanix.tracker.core.models.WebLink
import tracking.startScreenTracking
import tracking.startViewPagerTracking

class TrackingHelper(private val tracker: TrackingBroadcaster) {

    fun trackWebLink(screenName: String, url: String) {
        tracker.post(
            BroadcastWebLink(
                WebLink(
                    com.cysanix.tracker.core.models.Screen(screenName),
                    url
                )
            )
        )
    }

    /**
     * The optional fields default to empty strings and 0.0, so a call with only category and
     * action still posts all five values.
     */
    fun trackEvent(category: String,
                   action: String,
                   label: String = "",
                   property: String = "",
                   value: Double = 0.0) {
        tracker.post(BroadcastEvent(category, action, label, property, value))
    }

    fun trackScreen(screen: Screen, fragment: Fragment) {
        fragment.lifecycle.startScreenTracking(screen, fragment.activity)
    }

    /**
     * Only the fragment's activity is used here; the fragment's lifecycle is not.
     */
    fun trackViewPager(screens: List<Screen>, viewPager: ViewPager, fragment: Fragment) {
        viewPager.startViewPagerTracking(screens, fragment.activity)
    }
}
