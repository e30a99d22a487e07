/*
 * Fetches a team's current match from MatchService, passing fixtures as the status argument, and
 * unwraps the response to its Match data.
 */
package com.cysanix.opta.football.match.main.data

import com.cysanix.opta.football.core.MatchService
import com.cysanix.opta.football.core.models.Match
import io.reactivex.Single

class CurrentMatchRepository(private val matchService: MatchService) {

  fun getCurrentMatch(
    teamId: String,
    fixtures: List<String>? = null
  ): Single<Match> {
    return matchService.current(
      teamId = teamId,
      status = fixtures,
      hasImages = true
    ).map { it.data }
  }

}
