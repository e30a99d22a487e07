/*
 * Holds named sentinel Symbol objects; the suppression permits using the library-internal Symbol
 * class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package renvevio

import kotlinx.coroutines.internal.Symbol

object Symbols {
    @JvmField
    val nullSymbol = Symbol("NULL")
    private val Symbol_UNINITIALIZED = Symbol("UNINITIALIZED")
    @JvmField
    val doneSymbol = Symbol("DONE")
}
