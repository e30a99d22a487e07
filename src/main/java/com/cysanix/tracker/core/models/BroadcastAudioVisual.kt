/*
 * Immutable audio-visual content record sent as a tracking event; as a data class it compares by
 * value and supports copy.
 */
package com.cysanix.tracker.core.models

data class BroadcastAudioVisual(
    val contentId: String,
    val contentProvider: String?,
    val contentName: String?,
    val contentType: String,
    val contentLength: Long?,
    val startTimestamp: String,
    val endTimestamp: String,
    val contentStartTime: Long?,
    val contentEndTime: Long?
) : BroadcastTrackingEvent
