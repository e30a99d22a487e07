/*
 * Exposes the toolbar layout resources from this app's R class.
 */
package commonres

import com.cysanix.football.watford.R

/**
 * The common toolbar layouts.
 */
object ResourceLayouts {
    val view_elratec_toolbar = R.layout.view_elratec_toolbar
    val view_elratec_simple_toolbar = R.layout.view_elratec_simple_toolbar
}
