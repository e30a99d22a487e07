/*
 * Declares how the match centre fetches a match by id, a team's current match from an optional
 * list of fixture ids, and a match's commentary, each as an RxJava Single that yields one value or
 * one error.
 */
package com.cysanix.opta.football.match.main.data

import com.cysanix.opta.football.core.MatchService
import com.cysanix.opta.football.core.models.CommentaryData
import com.cysanix.opta.football.core.models.Match
import io.reactivex.Single

/**
 * The match centre's source of one match and its commentary.
 */
interface MatchDataSource {
    val matchService: MatchService

    fun getMatch(matchId: String): Single<Match>

    fun getCurrentMatch(teamId: String, fixtures: List<String>?): Single<Match>

    fun getCommentary(matchId: String): Single<CommentaryData>
}
