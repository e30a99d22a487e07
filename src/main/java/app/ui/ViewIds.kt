package app.ui

import com.cysanix.football.watford.R

/**
 * The view ids the Hive Live login sheet looks up.
 */
object ViewIds {
    val cancelButton = R.id.cancelButton
    val loginButton = R.id.loginButton
}
