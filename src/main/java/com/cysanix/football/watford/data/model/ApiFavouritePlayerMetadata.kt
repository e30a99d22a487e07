/*
 * Holds the optional order, optaId, position and shirt number for a player option.
 */
package com.cysanix.football.watford.data.model

class ApiFavouritePlayerMetadata(
        val order: Int?,
        val optaId: String?,
        val position: String?,
        val shirtNumber: String?
)
