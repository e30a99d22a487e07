/*
 * Top-level text helpers, each a single call into a kotlin.text or String function with its
 * arguments passed through. Several take an Int mask; where a body reads it, bit 4 swaps in the
 * stdlib default for the missing-delimiter value or the start index, and bit 2 swaps in the margin
 * prefix. a and the f_2 extension handle Appendable output.
 */
@file:JvmName("e_2")

package kotlin.text

import java.io.IOException

/**
 * Writes element via appendElement: the transform comes first, otherwise the element itself or its
 * string form is written.
 */
@Throws(IOException::class)
public fun <T> a(appendable: Appendable, element: T, transform: ((T) -> CharSequence)?) {
    appendable.appendElement(element, transform)
}

/**
 * Strips the common minimal indent, and drops the first and last lines if they are blank.
 */
public fun f(arg: String): String {
    return arg.trimIndent()
}

/**
 * Each wrapper below forwards its arguments in order to the stdlib function it stands for, adding
 * no checks; a set mask bit gives that parameter its default. Null, range and index behaviour is
 * whatever the callee does.
 */
public fun n(charSequence: String, string: String, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean {
    return charSequence.endsWith(string, ignoreCase)
}

public fun B(charSequence: String, string: String, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean {
    return charSequence.startsWith(string, ignoreCase)
}

public fun f0(str: String, pattern: CharSequence): String {
    return str.removePrefix(pattern)
}

public fun h0(str: String, pattern: CharSequence): String {
    return str.removeSuffix(pattern)
}

public fun w(string: String, oldChar: Char, newChar: Char, ignoreCase: Boolean, mask: Int, marker: Any?): String {
    return string.replace(oldChar, newChar, ignoreCase)
}


public fun x(string: String, oldValue: String, newValue: String, ignoreCase: Boolean, mask: Int, marker: Any?): String {
    return string.replace(oldValue, newValue, ignoreCase)
}

public fun B0(str: String, delimiter: String, missingDelimiterValue: String, mask: Int, marker: Any?): String {
    // With bit 4 set, the missing value is str itself, so "a.b" with delimiter "/" returns "a.b".
    return str.substringBefore(delimiter, if ((mask and 4) != 0) str else missingDelimiterValue)
}

public fun x0(str: String, delimiter: Char, missingDelimiterValue: String, mask: Int, marker: Any?): String {
    // Returns the text after the final delimiter char; for example, "x/y/z" with '/' gives "z".
    return str.substringAfterLast(delimiter, if ((mask and 4) != 0) str else missingDelimiterValue)
}

public fun A0(str: String, delimiter: Char, missingDelimiterValue: String, mask: Int, marker: Any?): String {
    return str.substringBefore(delimiter, if ((mask and 4) != 0) str else missingDelimiterValue)
}

/**
 * Returns the text after the first delimiter occurrence; for example, "k=v=w" with "=" gives
 * "v=w".
 */
public fun v0(str: String, delimiter: String, missingDelimiterValue: String, mask: Int, marker: Any?): String {
    return str.substringAfter(delimiter, if ((mask and 4) != 0) str else missingDelimiterValue)
}

public fun A(charSequence: String, prefix: String, startIndex: Int, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean {
    return charSequence.startsWith(prefix, startIndex, ignoreCase)
}

public fun g0(string: CharSequence, delimiters: CharSequence): CharSequence {
    return string.removeSuffix(delimiters)
}

public fun C0(string: CharSequence): CharSequence {
    return string.trim()
}

/**
 * Returns null instead of throwing when the text is not a valid Int, for example "12a" or a number
 * too large for Int.
 */
public fun i(string: String): Int? {
    return string.toIntOrNull()
}

public fun k(string: String): Long? {
    return string.toLongOrNull()
}

/**
 * Bit 2 selects "|" as the margin prefix; lines that start with blanks and then that prefix lose
 * both.
 */
public fun h(string: String, other: String, mask: Int, marker: Any?): String {
    return string.trimMargin(if ((mask and 2) != 0) "|" else other)
}

public fun Q(charSequence: CharSequence, char: Char, startIndex: Int, ignoreCase: Boolean, mask: Int, marker: Any?): Int {
    return charSequence.indexOf(char, startIndex, ignoreCase)
}

public fun V(charSequence: CharSequence, char: Char, startIndex: Int, ignoreCase: Boolean, mask: Int, marker: Any?): Int {
    // Bit 4 starts the backward search at the last index, so 'b' in "abcab" is found at 4.
    return charSequence.lastIndexOf(char, if ((mask and 4) != 0) charSequence.lastIndex else startIndex, ignoreCase)
}


/**
 * Returns the shared case-insensitive String comparator from the companion receiver.
 */
public fun p(string: String.Companion): Comparator<String> {
    return string.CASE_INSENSITIVE_ORDER
}

public fun q(charSequence: CharSequence): Boolean {
    return charSequence.isBlank()
}

/**
 * Compares length chars of this string from startIndex with other from otherOffset; bounds that
 * are out of range give false.
 */
public fun s(charSequence: String, startIndex: Int, other: String, otherOffset: Int, length: Int, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean {
    return charSequence.regionMatches(startIndex, other, otherOffset, length, ignoreCase)
}

/**
 * Repeats the text n times; a negative n throws IllegalArgumentException.
 */
public fun t(string: CharSequence, n: Int): String {
    return string.repeat(n)
}

public fun y(s: String, prefix: String, startIndex: Int, ignoreCase: Boolean): Boolean {
    return s.startsWith(prefix, startIndex, ignoreCase)

}

public fun z(str: String, suffix: String, ignoreCase: Boolean): Boolean {
    return str.startsWith(suffix, ignoreCase)
}

/**
 * Equality test; with ignoreCase true, "Abc" and "aBC" match.
 */
public fun o(string: String, suffix: String, ignoreCase: Boolean): Boolean {
    return string.equals(suffix, ignoreCase)
}

/**
 * Removes delimiter from both ends only if it is at both; "|x|" with "|" gives "x", but "|x" stays
 * as is.
 */
public fun i0(str: String, delimiter: CharSequence): String {
    return str.removeSurrounding(delimiter)
}

/**
 * Splits on any listed char, and a limit of 0 means no limit; for example, "a,b;c" split on ','
 * and ';' gives a, b and c.
 */
public fun n0(charSequence: CharSequence, delimiters: CharArray, ignoreCase: Boolean, limit: Int, mask: Int, marker: Any?): List<String> {
    return charSequence.split(*delimiters, ignoreCase = ignoreCase, limit = limit)
}

public fun o0(charSequence: CharSequence, delimiters: Array<String>, ignoreCase: Boolean, limit: Int, mask: Int, marker: Any?): List<String> {
    return charSequence.split(*delimiters, ignoreCase = ignoreCase, limit = limit)
}

/**
 * Gives null rather than throwing when index is negative or past the end.
 */
public fun E0(sequence: CharSequence, index: Int): Char? {
    return sequence.getOrNull(index)
}

public fun F(sequence: CharSequence, char: Char, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean {
    return sequence.contains(char, ignoreCase)
}

public fun E(sequence: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean {
    return sequence.contains(other, ignoreCase)
}

/**
 * Throws NoSuchElementException when the sequence is empty.
 */
public fun F0(sequence: CharSequence): Char {
    return sequence.last()
}

public fun R(sequence: CharSequence, string: String, startIndex: Int, ignoreCase: Boolean, mask: Int, marker: Any?): Int {
    return sequence.indexOf(string, startIndex, ignoreCase)
}

public fun W(sequence: CharSequence, string: String, startIndex: Int, ignoreCase: Boolean, mask: Int, marker: Any?): Int {
    // Bit 4 starts the backward search at the last index.
    return sequence.lastIndexOf(string, if ((mask and 4) != 0) sequence.lastIndex else startIndex, ignoreCase)
}

public fun G(sequence: CharSequence, substring: CharSequence, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean {
    return sequence.contains(substring, ignoreCase)
}

/**
 * Returns the first n chars, or the whole string if it is shorter; a negative n throws
 * IllegalArgumentException.
 */
public fun G0(string: String, n: Int): String {
    return string.take(n)
}
