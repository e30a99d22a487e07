/*
 * A navigation event that carries standings, two ids and a team-click callback.
 */
package app.media.state

class StandingsEvent(val standings: List<String>,
                     val optaId: String,
                     val compId: String,
                     val onTeamClicked: (String, String) -> Unit) : NavigationEvent()
