/*
 * Times how long the current ViewPager2 page is viewed while the fragment is resumed. Position and
 * start time are kept in Ref boxes so they are shared by reference. On resume it registers the
 * page callback and records the current page and time. On pause it posts that page's screen with
 * the elapsed time, then unregisters the callback. Every lateinit field must be assigned before
 * the first lifecycle event.
 */
package com.cysanix.tracker.core

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager2.widget.ViewPager2
import com.cysanix.tracker.core.models.BroadcastScreenView
import com.cysanix.tracker.core.models.Screen
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.LongRef
import tracking.TrackingPageChangeCallback

class ScreenPagerObserver : LifecycleObserver {

    internal lateinit var viewPager: ViewPager2
    internal lateinit var fragment: Fragment
    internal lateinit var startTime: LongRef
    internal lateinit var lastPosition: IntRef
    internal lateinit var screens: List<Screen>
    internal lateinit var pageChangeCallback: TrackingPageChangeCallback

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        val timeSpent = (System.currentTimeMillis() - startTime.element).toInt()
        // -1 means no page is recorded. Any other position indexes screens, so screens needs an
        // entry for every page.
        if (lastPosition.element != -1) {
            Tracker.broadcaster.post(BroadcastScreenView(screens[lastPosition.element], timeSpent, fragment.activity))
        }
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
        lastPosition.element = viewPager.currentItem
        startTime.element = System.currentTimeMillis()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onStop() {
        fragment.lifecycle.removeObserver(this)
    }
}
