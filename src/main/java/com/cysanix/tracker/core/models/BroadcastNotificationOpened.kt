/*
 * Wraps an opened Notification so it can be sent as a tracking event.
 */
package com.cysanix.tracker.core.models

class BroadcastNotificationOpened(var notification: Notification) : BroadcastTrackingEvent
