/*
 * Describes a booking: the player involved and whether they were sent off.
 */
package com.cysanix.opta.football.core.models

class BookingDetails(
        val player: Player?
) {
    var sentOff: Boolean? = null
}
