/*
 * Times how long each screen of a paged list is shown and posts a BroadcastScreenView through the
 * tracker broadcaster. The clock starts at construction. onPageChanged posts the page being left
 * and restarts timing for the new index. sendScreenView posts the current page without resetting
 * anything.
 */
package tracking

import android.app.Activity
import com.cysanix.tracker.core.Tracker
import com.cysanix.tracker.core.models.BroadcastScreenView
import com.cysanix.tracker.core.models.Screen

class ScreenTimer(private val screens: List<Screen>,
                  private val activity: Activity?,
                  private var currentIndex: Int) {

  private var startTime: Long = System.currentTimeMillis()

  fun onPageChanged(newIndex: Int) {
    val endTime = System.currentTimeMillis()
    // Elapsed milliseconds are narrowed to Int; for example, a start at 1000 and an end at 2500
    // give 1500.
    val screenTime = (endTime - startTime).toInt()
    // currentIndex must be a valid index into screens, or the lookup throws.
    val screenEvent = BroadcastScreenView(screens[currentIndex], screenTime, activity)

    Tracker.broadcaster.post(screenEvent)

    startTime = endTime
    currentIndex = newIndex
  }

  fun sendScreenView() {
    val endTime = System.currentTimeMillis()
    val screenTime = (endTime - startTime).toInt()
    val screenEvent = BroadcastScreenView(screens[currentIndex], screenTime, activity)
    Tracker.broadcaster.post(screenEvent)
  }
}
