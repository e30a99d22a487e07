/*
 * Tracking event holding three mutable, non-null strings: category, action and label.
 */
package com.cysanix.tracker.core.models

class BroadcastElraTecEvent(
    var category: String,
    var action: String,
    var label: String
) : BroadcastTrackingEvent
