package com.cysanix.opta.football.core.models

/**
 * A player's counts in one match; subsOn and subsOff are 1 when he came on or went off.
 */
data class PlayerStats(
        val goals: Int? = null,
        val subsOn: Int? = null,
        val subsOff: Int? = null
)
