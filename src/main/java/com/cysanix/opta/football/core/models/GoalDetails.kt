/*
 * Goal detail that holds a player reference, which may be null.
 */
package com.cysanix.opta.football.core.models

class GoalDetails(
        val player: Player?
)
