package tracking

import android.app.Activity
import androidx.lifecycle.Lifecycle
import com.cysanix.tracker.core.ScreenTracker
import com.cysanix.tracker.core.models.Screen

/**
 * The lifecycle holds the ScreenTracker until it removes itself on destroy.
 */
fun Lifecycle.startScreenTracking(screen: Screen, activity: Activity?) {
  addObserver(ScreenTracker(screen, this, activity))
}
