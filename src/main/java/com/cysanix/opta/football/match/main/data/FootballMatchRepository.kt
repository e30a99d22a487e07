/*
 * Forwards each call to MatchService and returns the service's response wrappers unchanged,
 * without mapping them to their data. Only the list overload of getMatchesV2 reshapes its
 * arguments.
 */
package com.cysanix.opta.football.match.main.data

import com.cysanix.opta.football.core.MatchService
import com.cysanix.opta.football.core.models.CommentaryResponse
import com.cysanix.opta.football.core.models.MatchResponse
import com.cysanix.opta.football.core.models.MatchesResponse
import io.reactivex.Single

class FootballMatchRepository(private val service: MatchService) {

  fun getMatch(matchId: String): Single<MatchResponse> {
    return service.match(matchId)
  }

  fun getCurrentMatch(
    teamId: String,
    options: List<String>? = null
  ): Single<MatchResponse> {
    // The third argument is true on every call, and options is forwarded as-is, including null.
    return service.current(teamId, options, true)
  }

  fun getMatchCommentary(matchId: String): Single<CommentaryResponse> {
    return service.commentary(matchId)
  }

  fun getMatchesV2(matchId: String): Single<MatchesResponse> {
    return service.getMatchesV2(matchId)
  }

  fun getMatchesV2(matchIds: List<String>): Single<MatchesResponse> {
    // Joins the ids into the single comma-separated string the service call takes. For example,
    // ["12", "34"] becomes "12,34".
    return service.getMatchesV2(matchIds.joinToString(","))
  }
}
