/*
 * Analytics event for one screen view, with start time and duration in milliseconds.
 */
package app.analytics

data class ScreenViewEvent(
    val screenName: String,
    val contentDescription: String?,
    val startTime: Long,
    val duration: Long
): Event()
