package resources

import com.cysanix.football.watford.R

/**
 * The attribute sets of the more-menu item (title) and the about cell (heading, button text).
 */
object SettingsCellStyleable {
    val MoreMenuItem: IntArray = R.styleable.MoreMenuItem
    val AboutCellUi: IntArray = R.styleable.AboutCellUi
}
