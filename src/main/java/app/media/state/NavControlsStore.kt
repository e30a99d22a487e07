/*
 * Holds the latest NavControlsState. A new subscriber gets the last posted state at once, and gets
 * nothing before the first post.
 */
package app.media.state

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class NavControlsStore {

    private val subject = BehaviorSubject.create<NavControlsState>()

    fun observeState(): Observable<NavControlsState> = subject

    fun post(state: NavControlsState) {
        subject.onNext(state)
    }
}
