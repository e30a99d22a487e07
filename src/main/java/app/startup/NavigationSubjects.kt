/*
 * Each construction creates a NavigationEvent PublishSubject and a Boolean PublishSubject.
 */
package app.startup

import android.app.Application
import app.media.state.NavigationEvent
import io.reactivex.subjects.PublishSubject

class NavigationSubjects(appContext: Application) {
    init {
        PublishSubject.create<NavigationEvent>()
        PublishSubject.create<Boolean>()
    }
}
