/*
 * Single process-wide hot stream on which analytics events are published; subscribers only receive
 * events emitted after they subscribe.
 */
package app.analytics

import io.reactivex.subjects.PublishSubject

object EventBus {
    val events = PublishSubject.create<Event>()
}
