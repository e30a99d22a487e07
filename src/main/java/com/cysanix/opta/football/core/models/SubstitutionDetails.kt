/*
 * The players coming on and going off in one substitution.
 */
package com.cysanix.opta.football.core.models

class SubstitutionDetails(
        val playerOn: Player?,
        val playerOff: Player?
)
