package com.cysanix.opta.football.match.lineup.main.master

/**
 * Which side's line-up the home/away buttons have picked.
 */
enum class SegmentedControlNav {
    HOME,
    AWAY
}
