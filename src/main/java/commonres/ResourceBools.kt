package commonres

import com.cysanix.football.watford.R

/**
 * Flags the common toolbars read from resources.
 */
object ResourceBools {
    val show_toolbar_back = R.bool.show_toolbar_back
}
