/*
 * One favourite player choice: its id, optional value and metadata, and selected flag.
 */
package com.cysanix.football.watford.data.model

class ApiFavouritePlayerOption(
    val id: Int,
    val value: String?,
    val metadata: ApiFavouritePlayerMetadata?,
    val selected: Boolean
)
