/*
 * Adds screen-time tracking to a ViewPager. Page selections feed a ScreenTimer, and attach-state
 * changes decide when the current page's time is sent and when a new timer begins.
 */
package tracking

import android.app.Activity
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.cysanix.tracker.core.models.Screen

fun ViewPager.startViewPagerTracking(screens: List<Screen>, activity: Activity?, initialIndex: Int = 0) {
    // Both listeners capture timer and detached, so the timer replaced on reattach is also the one
    // the page listener uses.
    var timer = ScreenTimer(screens, activity, initialIndex)
    var detached = false

    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

        override fun onPageSelected(index: Int) {
            timer.onPageChanged(index)
        }

        override fun onPageScrolled(index: Int, offset: Float, offsetPx: Int) {}

        override fun onPageScrollStateChanged(state: Int) {}
    })

    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {

        override fun onViewAttachedToWindow(v: View?) {
            // Only a reattach after a detach replaces the timer. The first attach keeps the timer
            // built at setup, whose clock started when this function was called.
            if (detached) {
                timer = ScreenTimer(screens, activity, currentItem)
                detached = false
            }
        }

        // Detaching sends the current page's time. Reattaching adds no new listener and starts
        // a fresh timer for the current page.
        override fun onViewDetachedFromWindow(v: View?) {
            timer.sendScreenView()
            detached = true
        }
    })
}
