package app.gender

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class AlphanumericInputFilter : InputFilter {

    // Drops a trailing character that is not a letter, digit or space.
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {

        // Only the last character is checked. For example, "ab!" becomes "ab", while empty input
        // or a null result keeps the source unchanged.
        return if (source.length > 0 && !Pattern.matches("[a-zA-Z0-9 ]*", source.last().toString()))
            source.removeSuffix(source.last().toString())
        else null

    }
}
