/*
 * A navigation event that carries team and competition ids, an expanded flag and a match-click
 * callback.
 */
package app.media.state

import com.cysanix.opta.football.core.models.Match

class MatchListEvent(val teamId: String,
                     val compId: String,
                     val onMatchClicked: (Match) -> Unit,
                     val isExpanded: Boolean) : NavigationEvent()
