/*
 * Formats durations and dates, parses date strings into LocalDateTime, Calendar and Date, and
 * describes elapsed time in words. The String helpers chain: toCalendar calls toDate, and
 * roundDownSecondsAndMilliseconds formats back through toFormattedString. Their default patterns
 * end in a quoted literal Z, so SimpleDateFormat treats the text as being in the device's default
 * time zone.
 */
package com.belralin.icutils.utils

import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Hours appear only when non-zero, while minutes and seconds always take two digits: 3725 gives
 * 01:02:05 and 125 gives 02:05.
 */
fun formatDuration(seconds: Int, delimiter: String = ":"): String {
    val hours = TimeUnit.SECONDS.toHours(seconds.toLong())
    val minutes =
        TimeUnit.SECONDS.toMinutes(seconds.toLong()) - TimeUnit.HOURS.toMinutes(hours)
    val s = seconds.toLong() % 60

    val displayHours = if (hours > 0) String.format("%02d$delimiter", hours) else ""
    val displayMinutes =
        String.format("%02d$delimiter", minutes)
    val displaySeconds = String.format("%02d", s)

    return "$displayHours$displayMinutes$displaySeconds"
}

/**
 * Removes every .00 and lowercases AM and PM in the output, so the pattern h.mm a turns 9.00 AM
 * into 9 am.
 */
fun formatDateTime(date: LocalDateTime, pattern: String): String {
    return DateTimeFormatter.ofPattern(pattern)
        .format(date)
        .replace(".00", "")
        .replace("AM", "am")
        .replace("PM", "pm")
}

fun parseIsoDateTime(date: String): LocalDateTime {
    val fmt = DateTimeFormatter.ISO_ZONED_DATE_TIME
    val zonedTime = ZonedDateTime.parse(date, fmt)
    val instant = zonedTime.toInstant()
    // The parsed instant is shown as local time in the system default zone, so the offset written
    // in the string is not kept.
    return LocalDateTime.ofInstant(instant, ZoneOffset.systemDefault())
}

/**
 * The input is always parsed with toCalendar's default pattern; datePattern only sets the output
 * format.
 */
fun String.roundDownSecondsAndMilliseconds(datePattern: String = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"): String {
    val date: Calendar = toCalendar()

    date.set(Calendar.SECOND, 0)
    date.set(Calendar.MILLISECOND, 0)

    return date.time.toFormattedString(datePattern)
}

/**
 * Both endOfDay and startOfDay change the receiver in place and return that same instance.
 */
fun Calendar.endOfDay(): Calendar {
    this.set(Calendar.HOUR_OF_DAY, 23)
    this.set(Calendar.MINUTE, 59)
    this.set(Calendar.SECOND, 59)
    this.set(Calendar.MILLISECOND, 999)
    return this
}

fun Calendar.startOfDay(): Calendar {
    this.set(Calendar.HOUR_OF_DAY, 0)
    this.set(Calendar.MINUTE, 0)
    this.set(Calendar.SECOND, 0)
    this.set(Calendar.MILLISECOND, 0)
    return this
}

fun String.toCalendar(pattern: String = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"): Calendar =
    this.toDate(pattern).let {
        Calendar.getInstance().apply {
            time = it
        }
    }

fun String.toDate(pattern: String = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale: Locale = Locale.getDefault()): Date? =
    SimpleDateFormat(pattern, locale).parse(this)

/**
 * Only the last digit is checked, with 11, 12 and 13 as exceptions: 21 gives st and 12 gives th.
 */
fun ordinalSuffix(i: Int): String {
    val j = i.toString()
    return when {
        j.last() == '1' && j != "11" -> "st"
        j.last() == '2' && j != "12" -> "nd"
        j.last() == '3' && j != "13" -> "rd"
        else -> "th"
    }
}

fun Date.toFormattedString(pattern: String, locale: Locale = Locale.getDefault()): String =
    SimpleDateFormat(pattern, locale).format(this)

fun LocalDateTime.timeAgo() : String {
    val timeDifference =
        Duration.between(this, LocalDateTime.now())

    // Negative spans, which come from future times, clamp to zero and read as just now.
    val day     = timeDifference.toDays().coerceAtLeast(0).toInt()
    val hour   = timeDifference.toHours().coerceAtLeast(0).toInt()
    val minute = timeDifference.toMinutes().coerceAtLeast(0).toInt()

    return when {
        minute < 1  -> "just now"
        minute < 2  -> "a minute ago"
        minute < 60 -> "$minute minutes ago"
        // Up to 120 minutes reads as an hour ago; after that whole hours are used, so 150 minutes
        // gives 2 hours ago.
        minute <= 120 -> "an hour ago"
        hour < 24 -> "$hour hours ago"
        hour >= 24 && day < 2 -> "yesterday"
        else -> "$day days ago"
    }
}
