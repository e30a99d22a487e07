@file:JvmName("e_2")

package kotlin.text

import java.io.IOException
import kotlin.jvm.internal.b0_2

@Throws(IOException::class)
public fun <T> a(appendable: Appendable, element: T, transform: ((T) -> CharSequence)?) {
    // Delegates to appendElement, where a non-null transform takes precedence over the element's
    // own type.
    appendable.appendElement(element, transform)
}

public fun f(arg: String): String {
    // g_2 resolves within kotlin.text. The kotlin.jvm.internal object of that name is not
    // imported.
    return g_2.f(arg)
}

/**
 * Each wrapper below forwards its arguments unchanged and in order, adding no checks. Null, range
 * and index behaviour is whatever the callee does.
 */
public fun n(charSequence: String, string: String, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean {
    return n_2.n(charSequence, string, ignoreCase, mask, marker)
}

public fun B(charSequence: String, string: String, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean {
    return n_2.B(charSequence, string, ignoreCase, mask, marker)
}

public fun f0(str: String, pattern: CharSequence): String {
    return o_2.f0(str, pattern)
}

public fun h0(str: String, pattern: CharSequence): String {
    return o_2.h0(str, pattern)
}

public fun w(string: String, oldChar: Char, newChar: Char, ignoreCase: Boolean, mask: Int, marker: Any?): String {
    return n_2.w(string, oldChar, newChar, ignoreCase, mask, marker)
}


public fun x(string: String, oldValue: String, newValue: String, ignoreCase: Boolean, mask: Int, marker: Any?): String {
    return n_2.x(string, oldValue, newValue, ignoreCase, mask, marker)
}

public fun B0(str: String, delimiter: String, missingDelimiterValue: String, mask: Int, marker: Any?): String {
    return o_2.B0(str, delimiter, missingDelimiterValue, mask, marker)
}

public fun x0(str: String, delimiter: Char, missingDelimiterValue: String, mask: Int, marker: Any?): String {
    return o_2.x0(str, delimiter, missingDelimiterValue, mask, marker)
}

public fun A0(str: String, delimiter: Char, missingDelimiterValue: String, mask: Int, marker: Any?): String {
    return o_2.A0(str, delimiter, missingDelimiterValue, mask, marker)
}

public fun v0(str: String, delimiter: String, missingDelimiterValue: String, mask: Int, marker: Any?): String {
    return o_2.v0(str, delimiter, missingDelimiterValue, mask, marker)
}

public fun A(charSequence: String, prefix: String, startIndex: Int, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean {
    return n_2.A(charSequence, prefix, startIndex, ignoreCase, mask, marker)
}

public fun g0(string: CharSequence, delimiters: CharSequence): CharSequence {
    return o_2.g0(string, delimiters)
}

public fun C0(string: CharSequence): CharSequence {
    return o_2.C0(string)
}

/**
 * The result may be null, and this wrapper passes it on with no default.
 */
public fun i(string: String): Int? {
    return m_2.i(string)
}

public fun k(string: String): Long? {
    return m_2.k(string)
}

public fun h(string: String, other: String, mask: Int, marker: Any?): String {
    return g_2.h(string, other, mask, marker)
}

public fun Q(charSequence: CharSequence, char: Char, startIndex: Int, ignoreCase: Boolean, mask: Int, marker: Any?): Int {
    return o_2.Q(charSequence, char, startIndex, ignoreCase, mask, marker)
}

public fun V(charSequence: CharSequence, char: Char, startIndex: Int, ignoreCase: Boolean, mask: Int, marker: Any?): Int {
    return o_2.V(charSequence, char, startIndex, ignoreCase, mask, marker)
}


public fun p(string: b0_2): Comparator<String> {
    return n_2.p(string)
}

public fun q(charSequence: CharSequence): Boolean {
    return n_2.q(charSequence)
}

public fun s(charSequence: String, startIndex: Int, other: String, otherOffset: Int, length: Int, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean {
    return n_2.s(charSequence, startIndex, other, otherOffset, length, ignoreCase, mask, marker)
}

public fun t(string: CharSequence, n: Int): String {
    return n_2.t(string, n)
}

/**
 * Unlike A, y takes no mask or marker, so all four arguments must be supplied.
 */
public fun y(s: String, prefix: String, startIndex: Int, ignoreCase: Boolean): Boolean {
    return n_2.y(s, prefix, startIndex, ignoreCase)

}

public fun z(str: String, suffix: String, ignoreCase: Boolean): Boolean {
    return n_2.z(str, suffix, ignoreCase)
}

public fun o(string: String, suffix: String, ignoreCase: Boolean): Boolean {
    return n_2.o(string, suffix, ignoreCase)
}

public fun i0(str: String, delimiter: CharSequence): String {
    return o_2.i0(str, delimiter)
}

public fun n0(charSequence: CharSequence, delimiters: CharArray, ignoreCase: Boolean, limit: Int, mask: Int, marker: Any?): List<String> {
    return o_2.n0(charSequence, delimiters, ignoreCase, limit, mask, marker)
}

public fun o0(charSequence: CharSequence, delimiters: Array<String>, ignoreCase: Boolean, limit: Int, mask: Int, marker: Any?): List<String> {
    return o_2.o0(charSequence, delimiters, ignoreCase, limit, mask, marker)
}

/**
 * E0 returns a nullable Char, while F0 returns a non-null one.
 */
public fun E0(sequence: CharSequence, index: Int): Char? {
    return q_2.E0(sequence, index)
}

public fun F(sequence: CharSequence, char: Char, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean {
    return o_2.F(sequence, char, ignoreCase, mask, marker)
}

public fun E(sequence: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean {
    return o_2.E(sequence, other, ignoreCase)
}

public fun F0(sequence: CharSequence): Char {
    return q_2.F0(sequence)
}

public fun R(sequence: CharSequence, string: String, startIndex: Int, ignoreCase: Boolean, mask: Int, marker: Any?): Int {
    return o_2.R(sequence, string, startIndex, ignoreCase, mask, marker)
}

public fun W(sequence: CharSequence, string: String, startIndex: Int, ignoreCase: Boolean, mask: Int, marker: Any?): Int {
    return o_2.W(sequence, string, startIndex, ignoreCase, mask, marker)
}

public fun G(sequence: CharSequence, substring: CharSequence, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean {
    return o_2.G(sequence, substring, ignoreCase, mask, marker)
}

public fun G0(string: String, n: Int): String {
    return q_2.G0(string, n)
}
