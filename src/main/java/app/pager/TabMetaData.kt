/*
 * Holds one pager tab's title, tracking name and fragment instance.
 */
package app.pager

import androidx.fragment.app.Fragment

data class TabMetaData constructor(val tabName: String, val trackingName: String, val fragment: Fragment)
