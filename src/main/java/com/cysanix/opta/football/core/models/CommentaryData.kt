/*
 * Commentary payload with team names, ids, scores and competition. Only the entry list is declared
 * non-null.
 */
package com.cysanix.opta.football.core.models

class CommentaryData(
        val id: String?,
        val feedMatchId: Long?,
        val homeTeamName: String?,
        val homeTeamId: String?,
        val homeScore: Int?,
        val awayTeamName: String?,
        val awayTeamId: String?,
        val awayScore: Int?,
        val competitionId: Int?,
        val competition: String?,
        val commentaryEntries: List<CommentaryEntry>
)
