/*
 * Passes each posted event to whoever is subscribed to the PublishSubject at that moment; nothing
 * is replayed.
 */
package com.cysanix.tracker.core

import com.cysanix.tracker.core.models.BroadcastTrackingEvent
import io.reactivex.subjects.PublishSubject

class TrackingBroadcaster {
    val subject: PublishSubject<BroadcastTrackingEvent> = PublishSubject.create()

    fun post(event: BroadcastTrackingEvent) {
        subject.onNext(event)
    }
}
