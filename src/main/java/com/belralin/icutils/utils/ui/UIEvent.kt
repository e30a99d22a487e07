package com.belralin.icutils.utils.ui

/**
 * Wraps a value that is to be acted on once, such as a navigation or an error message kept in a
 * LiveData or a view state that is delivered again on every new observer or state copy.
 */
class UIEvent<out T>(private val value: T) {

    private var handled = false

    /**
     * Returns the value on the first call only; later calls return null.
     */
    fun getIfNotHandled(): T? =
        if (handled) {
            null
        } else {
            handled = true
            value
        }

    /**
     * The same one-shot read, under the name some callers use.
     */
    fun getContentIfNotHandled(): T? = getIfNotHandled()

    /**
     * The same one-shot read, under the name some callers use.
     */
    fun consume(): T? = getIfNotHandled()

    /**
     * The same one-shot read, as the property some callers read.
     */
    val content: T? get() = getIfNotHandled()

    /**
     * Returns the value whether or not it has been handled, and leaves it unhandled.
     */
    fun peek(): T = value
}
