/*
 * Share event carrying non-null name, target, content description and content id strings.
 */
package com.cysanix.tracker.core.models

class BroadcastShare(
    var name: String,
    var target: String,
    var contentDescription: String,
    var contentId: String
) : BroadcastTrackingEvent
