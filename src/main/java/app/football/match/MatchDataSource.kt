/*
 * Wraps a football match repository and unwraps the data field of each response, giving
 * single-value streams of commentary or match details for a match id.
 */
package app.football.match

import com.cysanix.opta.football.core.models.CommentaryData
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.match.main.data.FootballMatchRepository
import io.reactivex.Single

class MatchDataSource(private val footballMatchRepository: FootballMatchRepository) {
    fun fetchCommentary(matchId: String): Single<CommentaryData> {
        // Errors from the repository pass through map unchanged.
        return footballMatchRepository.getMatchCommentary(matchId = matchId).map { commentary -> commentary.data }
    }

    fun fetchMatch(matchId: String): Single<Match> {
        return footballMatchRepository.getMatch(matchId = matchId).map { match -> match.data }
    }
}
