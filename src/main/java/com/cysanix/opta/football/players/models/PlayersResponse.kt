package com.cysanix.opta.football.players.models

import com.cysanix.opta.football.core.models.Player

/**
 * A team's squad for one competition.
 */
class PlayersResponse(
        val players: List<Player>
)
