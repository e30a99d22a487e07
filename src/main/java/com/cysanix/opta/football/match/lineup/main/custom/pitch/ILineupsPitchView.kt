/*
 * setup receives both sides' formation codes and starters, setHomeFormation and setAwayFormation
 * fill a layout id with one side's players, and updateFormation switches the side shown.
 */
package com.cysanix.opta.football.match.lineup.main.custom.pitch

import com.cysanix.opta.football.core.models.Player

interface ILineupsPitchView {
    fun setup(homeTeamLineup: String?, homeStarters: List<Player>, awayTeamLineup: String?, awayStarters: List<Player>)
    fun setHomeFormation(layout: Int, formation: String?, homePlayers: List<Player>)
    fun setAwayFormation(layout: Int, formation: String?, awayPlayers: List<Player>)
    fun updateFormation(homeTeamSelected: Boolean)
}
