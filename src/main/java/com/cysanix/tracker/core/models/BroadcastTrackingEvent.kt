/*
 * Memberless marker interface that each Broadcast event class here implements.
 */
package com.cysanix.tracker.core.models

interface BroadcastTrackingEvent
