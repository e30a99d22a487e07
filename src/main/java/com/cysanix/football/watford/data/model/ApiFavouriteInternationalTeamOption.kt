/*
 * One international team choice: its id, optional value and metadata, and selected flag.
 */
package com.cysanix.football.watford.data.model

class ApiFavouriteInternationalTeamOption(
    val id: Int,
    val value: String?,
    val metadata: ApiFavouriteInternationalTeamMetadata?,
    val selected: Boolean
)
