/*
 * An EventTracker that can also take in further trackers.
 */
package tracking

interface CompositeTracker : EventTracker {
    fun addTrackers(vararg trackers: EventTracker)
}
