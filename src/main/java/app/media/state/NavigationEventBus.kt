/*
 * Passes NavigationEvents to subscribers. Only those subscribed at the time of a post receive it,
 * and nothing is replayed later.
 */
package app.media.state

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class NavigationEventBus {

    private val subject = PublishSubject.create<NavigationEvent>()

    val events: Observable<NavigationEvent>
        get() = subject

    fun post(event: NavigationEvent) {
        subject.onNext(event)
    }
}
