/*
 * Holds one match's lineup data for both teams. The read-only team values are read again from the
 * match on every access. The var lists start empty, and nothing in this class fills them, so they
 * stay empty until something assigns them.
 */
package com.cysanix.opta.football.match.lineup.data

import com.cysanix.opta.football.core.models.BookingDetails
import com.cysanix.opta.football.core.models.Event
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.core.models.Player
import com.cysanix.opta.football.core.models.SubstitutionDetails
import com.cysanix.opta.football.core.models.Team

class LineupsRepository(val match: Match) {

    /**
     * Read once at construction; if the match has no events, this is an empty list rather than
     * null.
     */
    val matchEvents: List<Event> = match.events ?: emptyList()

    /**
     * These getters re-read the match on every call and keep no cached team.
     */
    private val homeTeam: Team
        get() = match.homeTeam
    private val awayTeam: Team
        get() = match.awayTeam

    var bookingEvents: List<BookingDetails> = emptyList()
    var substitutionEvents: List<SubstitutionDetails> = emptyList()

    val homeTeamName: String
        get() = homeTeam.name
    val homeTeamId: String
        get() = homeTeam.id
    /**
     * A null player list is returned as empty, so callers never see null here.
     */
    val homePlayersRaw: List<Player>
        get() = homeTeam.players ?: emptyList()
    /**
     * This is null when the team has no stats or no formation. A null formation matches no case in
     * the pitch presenter's getPlayers, so that side is not drawn.
     */
    val homeFormation: String?
        get() = homeTeam.teamStats?.formation

    var homeFormationPlayers: List<Player> = emptyList()
    var homeListPlayers: List<Player> = emptyList()
    var homeSubs: List<Player> = emptyList()


    val awayTeamName: String
        get() = awayTeam.name
    val awayTeamId: String
        get() = match.awayTeam.id
    val awayPlayersRaw: List<Player>
        get() = awayTeam.players ?: emptyList()
    val awayFormation: String?
        get() = awayTeam.teamStats?.formation

    var awayFormationPlayers: List<Player> = emptyList()
    var awayListPlayers: List<Player> = emptyList()
    var awaySubs: List<Player> = emptyList()
}
