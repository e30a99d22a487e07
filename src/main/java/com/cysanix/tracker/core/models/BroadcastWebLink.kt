/*
 * Wraps a WebLink so it can be sent as a tracking event.
 */
package com.cysanix.tracker.core.models

class BroadcastWebLink(var webLink: WebLink) : BroadcastTrackingEvent
