package com.cysanix.opta.football.core.models

/**
 * A team's formation code (e.g. "442") and its match totals.
 */
data class TeamStats(
        val formation: String? = null,
        val possession: Int? = null,
        val shots: Int? = null,
        val shotsOnTarget: Int? = null,
        val corners: Int? = null,
        val fouls: Int? = null
)
