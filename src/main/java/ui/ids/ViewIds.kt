package ui.ids

import com.cysanix.football.watford.R

/**
 * View ids of the settings screen's rows.
 */
object ViewIds {
    val appSettingsRow = R.id.appSettingsRow
    val notificationsRow = R.id.notificationsRow
    val notificationsSwitch = R.id.notificationsSwitch
}
