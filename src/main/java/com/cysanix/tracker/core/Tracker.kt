/*
 * Process-wide holder of the lazily created broadcaster and a lateinit tracking manager.
 */
package com.cysanix.tracker.core

import tracking.CompositeTracker

internal object Tracker {
    val broadcaster by lazy { TrackingBroadcaster() }
    lateinit var trackingManager: CompositeTracker
}
