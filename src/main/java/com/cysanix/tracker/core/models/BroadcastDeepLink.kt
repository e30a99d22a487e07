/*
 * Wraps a mutable DeepLink reference so it can travel as a tracking event.
 */
package com.cysanix.tracker.core.models

class BroadcastDeepLink(var deepLink: DeepLink) : BroadcastTrackingEvent
