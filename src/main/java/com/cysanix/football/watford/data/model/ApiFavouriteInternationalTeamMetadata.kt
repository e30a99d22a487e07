/*
 * Holds the optional order and optaId for an international team option.
 */
package com.cysanix.football.watford.data.model

class ApiFavouriteInternationalTeamMetadata(
        val order: Int?,
        val optaId: String?
)
