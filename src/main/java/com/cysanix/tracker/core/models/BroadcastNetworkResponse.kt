/*
 * Wraps a NetworkResponse so a request outcome can be passed as a tracking event.
 */
package com.cysanix.tracker.core.models

class BroadcastNetworkResponse(var response: NetworkResponse) : BroadcastTrackingEvent
