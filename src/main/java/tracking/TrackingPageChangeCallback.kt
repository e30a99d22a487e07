package tracking

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.cysanix.tracker.core.Tracker
import com.cysanix.tracker.core.models.BroadcastScreenView
import com.cysanix.tracker.core.models.Screen
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.LongRef

/**
 * Shares the start time and last position with its ScreenPagerObserver. Selecting another page
 * posts the view of the page being left and starts timing the selected one.
 */
class TrackingPageChangeCallback(
    private val screens: List<Screen>,
    private val fragment: Fragment,
    private val startTime: LongRef,
    private val lastPosition: IntRef
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        val now = System.currentTimeMillis()
        if (lastPosition.element != -1 && lastPosition.element != position) {
            Tracker.broadcaster.post(BroadcastScreenView(screens[lastPosition.element], (now - startTime.element).toInt(), fragment.activity))
        }
        lastPosition.element = position
        startTime.element = now
    }
}
