/*
 * Builds one NavigationSubjects from the given Application each time init is called.
 */
package app.startup

import android.app.Application

object AppInitializer {
    fun init(app: Application) {
        NavigationSubjects(app)
    }
}
