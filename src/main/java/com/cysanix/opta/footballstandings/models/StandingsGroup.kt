/*
 * One group of the standings table and the teams in it.
 */
package com.cysanix.opta.footballstandings.models

class StandingsGroup(var teams: List<StandingsTeam>)
