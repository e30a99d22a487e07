/*
 * Times how long a lifecycle stays resumed, for a screen that can be set after construction.
 * Resume restarts the clock. Pause posts the elapsed milliseconds only when a screen is set and
 * more than 30 ms have passed. The observer removes itself on destroy.
 */
package com.cysanix.tracker.core

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.cysanix.tracker.core.models.BroadcastScreenView
import com.cysanix.tracker.core.models.Screen

/**
 * Tracks views, setting the screen at a later time
 */
class DeferredScreenTracker(private val lifecycle: Lifecycle, private val activity: Activity?) : LifecycleObserver {

    private var screen: Screen? = null
    private var resumedAt = System.currentTimeMillis()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        val viewTime = (System.currentTimeMillis() - resumedAt).toInt()
        if (viewTime > 30 && screen != null) {
            Tracker.broadcaster.post(BroadcastScreenView(screen, viewTime, activity))
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        resumedAt = System.currentTimeMillis()
    }

    fun setScreen(screen: Screen?) {
        this.screen = screen
    }

    /**
     * Because equals matches every DeferredScreenTracker, this removal can drop one already
     * observing this lifecycle before this instance is added.
     */
    init {
        lifecycle.removeObserver(this)
        lifecycle.addObserver(this)
    }

    override fun equals(other: Any?): Boolean {
        return (other is DeferredScreenTracker)
    }

    override fun hashCode(): Int {
        return -1978460307
    }
}
