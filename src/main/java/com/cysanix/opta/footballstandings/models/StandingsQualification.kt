/*
 * A qualification entry linking a team id to a type and reason.
 */
package com.cysanix.opta.footballstandings.models

class StandingsQualification(var type: String, var teamId: String, var reason: String)
