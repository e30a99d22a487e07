package com.cysanix.opta.footballstandings.models

/**
 * groups must be non-empty, or getCurrentGroup throws NoSuchElementException.
 */
class StandingsData(var competition: StandingsCompetition, var groups: Array<StandingsGroup>) {
    // The group containing the given team, or the first group if none does
    fun getCurrentGroup(sameTeamId: String?): StandingsGroup =
        groups.firstOrNull { it.teams.any { it.teamId == sameTeamId } } ?: groups.first()
}
