/*
 * Exposes view ids from this app's R class so code outside it can read them.
 */
package commonres

import com.cysanix.football.watford.R

/**
 * View ids of the common toolbar layouts.
 */
object ResourceIds {
    /**
     * Each value is a resource id, not a view.
     */
    val toolbar_back = R.id.toolbar_back
    val toolbar_title = R.id.toolbar_title
    val toolbar_settings = R.id.toolbar_settings
    val toolbar_layout = R.id.toolbar_layout
    val toolbar_background = R.id.toolbar_background
    val toolbar_logo = R.id.toolbar_logo
    val play_icon = R.id.play_icon
    val toolbar_sub_title = R.id.toolbar_sub_title
}
