/*
 * Read-only delegate contract: getValue returns a V for a property of any T receiver.
 */
package app.delegate

import kotlin.reflect.KProperty

interface PropertyDelegate<in T : Any?, out V : Any?> {
    operator fun getValue(thisRef: T, property: KProperty<*>): V
}
