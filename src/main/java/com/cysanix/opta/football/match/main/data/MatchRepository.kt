/*
 * Implements MatchDataSource on top of MatchService. Each method maps the service response to its
 * data payload, so callers receive Match or CommentaryData rather than response wrappers.
 */
package com.cysanix.opta.football.match.main.data

import com.cysanix.opta.football.core.MatchService
import com.cysanix.opta.football.core.models.CommentaryData
import com.cysanix.opta.football.core.models.Match
import io.reactivex.Single

class MatchRepository(override val matchService: MatchService) : MatchDataSource {

  override fun getMatch(matchId: String): Single<Match> {
    return matchService.match(matchId).map { it.data }
  }

  override fun getCurrentMatch(
    teamId: String,
    fixtures: List<String>?
  ): Single<Match> {
    // Passes true as the third argument on every call and forwards fixtures unchanged, null
    // included.
    return matchService.current(teamId, fixtures, true).map { it.data }
  }

  override fun getCommentary(matchId: String): Single<CommentaryData> {
    return matchService.commentary(matchId).map { it.data }
  }

}
