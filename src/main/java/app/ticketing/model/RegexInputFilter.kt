/*
 * Android input filter that keeps or drops each inserted chunk of text by matching it against a
 * regular expression.
 */
package app.ticketing.model

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class RegexInputFilter(regex: String) : InputFilter {

    private val pattern: Pattern = Pattern.compile(regex)

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
        // The whole source is matched, ignoring start and end; a mismatch or null source returns
        // an empty replacement, which drops the edit.
        return source?.let { if (!pattern.matcher(it).matches()) "" else it } ?: ""
    }
}
