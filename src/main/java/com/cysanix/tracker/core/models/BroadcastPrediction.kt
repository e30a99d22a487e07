/*
 * Wraps a Question so a prediction can be sent as a tracking event.
 */
package com.cysanix.tracker.core.models

class BroadcastPrediction(var question: Question) : BroadcastTrackingEvent
