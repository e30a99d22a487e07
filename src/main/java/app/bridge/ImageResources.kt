/*
 * Drawable ids for a poll option's check mark and its background.
 */
package app.bridge

object ImageResources {
    val checkIconSelected = R.drawable.bridge_poll_check_selected
    val checkIconBackground = R.drawable.bridge_poll_check_background
}
