/*
 * A client's favourite international team option list, with its clientId, name and key.
 */
package com.cysanix.football.watford.data.model

class ApiFavouriteInternationalTeamResponse(
    val clientId: String,
    val name: String,
    val key: String,
    val options: List<ApiFavouriteInternationalTeamOption>
)
