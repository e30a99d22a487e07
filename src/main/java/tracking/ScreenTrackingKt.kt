package tracking

import android.app.Activity
import androidx.lifecycle.Lifecycle
import com.cysanix.tracker.core.ScreenTracker
import com.cysanix.tracker.core.models.Screen

/**
 * The ScreenTracker is created only for its effects, and the instance is not kept.
 */
fun Lifecycle.startScreenTracking(screen: Screen, activity: Activity?) {
  ScreenTracker(screen, this, activity)
}
