package math

/**
 * Rounds a value to the nearest whole number (half up), as the tracking fields take it.
 */
object RoundingUtils {
    fun round(value: Float): Long = Math.round(value).toLong()
}
