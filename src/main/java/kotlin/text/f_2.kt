/*
 * Appends one element: a given transform wins; otherwise a CharSequence or null is appended as is,
 * a Char as a char, and anything else via toString.
 */
@file:JvmName("f_2")

package kotlin.text

import java.io.IOException

@Throws(IOException::class)
fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> append(transform(element))
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}
