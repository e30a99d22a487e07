/*
 * Converts between Date and UTC timestamps with millisecond precision, using the same pattern both
 * ways so that a formatted Date parses back to the same instant.
 */
package app.util.date

import android.annotation.SuppressLint
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

@SuppressLint("SimpleDateFormat")
@Throws(ParseException::class)
fun String.toDate(): Date {
    // A new formatter is built on each call. parse throws ParseException on text that does not
    // match, and the 'Z' is matched as a literal character, not read as a zone.
    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    return formatter.parse(this)
}

@SuppressLint("SimpleDateFormat")
fun Date.toDateString(): String {
    // The literal 'Z' marks the result as UTC, so format in UTC
    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    return formatter.format(this)
}
