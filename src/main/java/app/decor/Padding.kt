package app.decor

/**
 * Space around a list item, in pixels. One value pads every side; vertical pads top and bottom
 * unless they are given apart.
 */
data class Padding(
    val horizontal: Int = 0,
    val vertical: Int = horizontal,
    val top: Int = vertical,
    val bottom: Int = vertical,
)
