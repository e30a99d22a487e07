package app.auth

/*
 * Resource ids the web-link helper reads: the browser tab's colours and its error message.
 */

object BrowserTheme {
    val toolbarColor = R.color.colorPrimary
    val secondaryToolbarColor = R.color.colorPrimaryDark
}

object ErrorMessages {
    val noBrowser = R.string.auth_ui_no_browser
}
