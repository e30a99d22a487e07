/*
 * On ON_DESTROY of the lifecycle it observes, it resets value through AutoClearedValue.clear;
 * value must be assigned first, or the lateinit access throws.
 */
package com.belralin.icutils.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class AutoClearedValueObserver : LifecycleObserver {
    lateinit var value: AutoClearedValue<*>
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        AutoClearedValue.clear(value, null)
    }
}
