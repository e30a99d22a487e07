/*
 * Fetches one competition's standings and flattens every group's teams into a single list in group
 * order; singleOrError fails unless the service emits exactly one response.
 */
package com.cysanix.opta.footballstandings.data

import com.cysanix.opta.footballstandings.models.StandingsTeam
import io.reactivex.Single

class StandingsRepo(private val service: StandingsService) {

    fun getTeams(competitionId: String, season: String? = null): Single<List<StandingsTeam>> {
        return service.standings(competitionId, season)
            .map<List<StandingsTeam>> { it.data.groups.fold(mutableListOf<StandingsTeam>()) { acc, group ->
                acc.addAll(group.teams)
                acc
            } }
            .singleOrError()
    }
}
