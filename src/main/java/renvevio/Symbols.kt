@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package renvevio

import kotlinx.coroutines.internal.Symbol as z_2

/**
 * Shared named values; the JvmField fields expose each single instance.
 */
object Symbols {
    @JvmField
    val nullSymbol = z_2("NULL")
    private val Symbol_UNINITIALIZED = z_2("UNINITIALIZED")
    @JvmField
    val doneSymbol = z_2("DONE")
}
