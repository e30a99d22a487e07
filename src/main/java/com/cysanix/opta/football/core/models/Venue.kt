/*
 * A match venue, given only by its name, which may be null.
 */
package com.cysanix.opta.football.core.models

data class Venue(
        val name: String? = null
)
