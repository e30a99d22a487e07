/*
 * Extension helpers for media URLs and relative timestamps: one adds resize parameters to an image
 * URL, the other turns a past date-time into a short relative label or a formatted date.
 */
package ui.helpers

import android.content.Context
import app.bridge.R
import com.belralin.icutils.utils.formatDateTime
import java.time.Duration
import java.time.LocalDateTime

/**
 * Appends the width and webp format query parameters to a media url.
 */
fun String.getResizedMediaUrl(width: Int) =
    this + (if (this.contains("?")) "&" else "?") + """width=$width&format=webp"""

fun LocalDateTime.toFuzzyDates(context: Context): String {
    val now = LocalDateTime.now()
    val duration = Duration.between(this, now)

    // Each unit is truncated to whole units and the branches are tested in order, so 90 seconds
    // gives minutes = 1; a future time gives negative seconds and so "just now".
    val seconds = duration.seconds.toInt()
    val minutes = duration.toMinutes().toInt()
    val hours = duration.toHours().toInt()
    val days = duration.toDays().toInt()

    return when {
        seconds < 60 -> context.getString(R.string.bridge_fuzzy_dates_just_now)
        minutes < 60 -> {
            "$minutes ${
                context.resources.getQuantityString(
                    R.plurals.bridge_fuzzy_dates_minutes,
                    minutes
                )
            }"
        }
        hours < 24 -> "$hours ${context.resources.getQuantityString(R.plurals.bridge_fuzzy_dates_hours, hours)}"
        // days is 1 from 24 up to 47 hours; two days or more falls through to the formatted date.
        days == 1 -> context.getString(R.string.bridge_fuzzy_dates_yesterday)
        else -> formatDateTime(this, context.getString(R.string.bridge_fuzzy_dates_format))
    }
}
