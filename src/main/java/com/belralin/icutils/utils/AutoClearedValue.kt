/*
 * Exposes a private nullable value as a read-only delegate; clear writes that field, and its
 * Nothing? parameter admits only null.
 */
package com.belralin.icutils.utils

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class AutoClearedValue<T : Any> : ReadOnlyProperty<Any?, Any?> {
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? = value

    companion object {
        @JvmStatic
        fun clear(itemBinding: AutoClearedValue<*>, value: Nothing?) {
            itemBinding.value = value
        }
    }

}
