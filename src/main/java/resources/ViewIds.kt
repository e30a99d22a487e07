package resources

import com.cysanix.football.watford.R

/**
 * View ids of the more-menu and about cells and of the web view screen.
 */
object ViewIds {
    val aboutButton = R.id.aboutButton
    val aboutHeadingTv = R.id.aboutHeadingTv
    val moreMenuTitle = R.id.moreMenuTitle
    val progressBar = R.id.progressBar
    val webView = R.id.webView
}
