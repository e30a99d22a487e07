/*
 * On each lifecycle start, posts the current navigation-controls state to the store so the toolbar
 * shows it again.
 */
package com.cysanix.football.watford.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import app.media.state.NavControlsState
import app.media.state.NavControlsStore

class NavControlsNotifyObserver(private val navControlsNotifier: NavControlsStore,
                                private val navControlsState: LiveData<NavControlsState>) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun setToolbarState() {
        // When the LiveData holds no value yet, a default NavControlsState is posted instead.
        val navControlsState = navControlsState.value ?: NavControlsState()
        navControlsNotifier.post(navControlsState)
    }
}
