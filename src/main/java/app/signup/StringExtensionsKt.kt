/*
 * Returns null for an empty string and the string itself otherwise, so " " is kept.
 */
package app.signup

fun String.nullIfEmpty(): String? = if (this.isEmpty()) null else this
