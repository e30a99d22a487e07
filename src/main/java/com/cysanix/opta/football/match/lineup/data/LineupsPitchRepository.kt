package com.cysanix.opta.football.match.lineup.data

import com.cysanix.opta.football.match.R

/**
 * The pitch layout for each formation code: one row of player slots per line of the formation,
 * goalkeeper first.
 */
class LineupsPitchRepository {

    /**
     * Null for a null or unknown code.
     */
    fun getFormationLayout(formation: String?): Int? = when (formation) {
        "343", "343d", "3421", "3331" -> R.layout.opta__formation_1343
        "352", "3511", "3142" -> R.layout.opta__formation_1352
        "433" -> R.layout.opta__formation_1433
        "442", "4411", "4222" -> R.layout.opta__formation_1442
        "451", "4231", "4240", "4312", "4321" -> R.layout.opta__formation_1451
        "532" -> R.layout.opta__formation_1532
        "541", "3241" -> R.layout.opta__formation_1541
        "41212" -> R.layout.opta__formation_14321
        "3412" -> R.layout.opta__formation_14312
        "4132", "4141" -> R.layout.opta__formation_14141
        else -> null
    }
}
