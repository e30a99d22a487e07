package resources

import com.cysanix.football.watford.R

/**
 * Layout of the in-app web view screen.
 */
object LayoutIds {
    val webViewFragment = R.layout.fragment_web_view
}
