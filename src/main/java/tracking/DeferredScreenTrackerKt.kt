/*
 * Builds a DeferredScreenTracker from a fragment's lifecycle and its current activity, which may
 * be null.
 */
package tracking

import androidx.fragment.app.Fragment
import com.cysanix.tracker.core.DeferredScreenTracker

fun Fragment.deferredScreenTracker() = DeferredScreenTracker(this.lifecycle, this.activity)
