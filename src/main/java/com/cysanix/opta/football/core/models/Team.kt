package com.cysanix.opta.football.core.models

/**
 * One side of a match: score, crest, line-up (players, starters first) and team stats.
 */
data class Team(
        val id: String,
        val name: String,
        val score: Int? = null,
        val penaltyScore: Int? = null,
        val imageUrls: TeamImageUrls? = null,
        val players: List<Player>? = null,
        val teamStats: TeamStats? = null
)
