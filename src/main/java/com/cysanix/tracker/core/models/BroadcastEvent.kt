/*
 * Generic tracking event with category, action, label and property strings plus a Double value.
 */
package com.cysanix.tracker.core.models

class BroadcastEvent(
    var category: String,
    var action: String,
    var label: String,
    var property: String,
    var value: Double
) : BroadcastTrackingEvent
