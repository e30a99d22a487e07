/*
 * Measures how long one fixed screen stays resumed and posts that duration to the shared
 * broadcaster on each pause. The clock starts at construction and is reset on each resume. The
 * observer detaches itself on destroy.
 */
package com.cysanix.tracker.core

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.cysanix.tracker.core.models.BroadcastScreenView
import com.cysanix.tracker.core.models.Screen

class ScreenTracker(private val screen: Screen, private val lifecycle: Lifecycle, private val activity: Activity?) : LifecycleObserver {

    private var resumedAt = System.currentTimeMillis()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        val viewTime = (System.currentTimeMillis() - resumedAt).toInt()
        if (viewTime > 30) { // skip views shorter than 30 ms
            Tracker.broadcaster.post(BroadcastScreenView(screen, viewTime, activity))
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        resumedAt = System.currentTimeMillis()
    }

    /**
     * Every ScreenTracker is equal to every other and all share one hash code, so equality-based
     * collections hold at most one of them.
     */
    override fun equals(other: Any?): Boolean {
        return (other is ScreenTracker)
    }

    override fun hashCode(): Int {
        return 1113181452
    }
}
