package com.cysanix.opta.football.core

/**
 * The competitions the club plays in, by Opta competition id.
 */
enum class Competition(val id: Int, val fullName: String, val shortName: String, val isLeague: Boolean) {
    PREMIER_LEAGUE(8, "Premier League", "PL", true),
    CHAMPIONSHIP(10, "Championship", "Championship", true),
    LEAGUE_ONE(11, "League One", "League One", true),
    LEAGUE_TWO(12, "League Two", "League Two", true),
    FA_CUP(1, "FA Cup", "FA Cup", false),
    LEAGUE_CUP(2, "League Cup", "League Cup", false);

    companion object {
        /**
         * Null for a null or unknown id.
         */
        fun fromId(id: Int?): Competition? = values().firstOrNull { it.id == id }
    }
}
