/*
 * A client's favourite player option list, with its clientId, name and key.
 */
package com.cysanix.football.watford.data.model

class ApiFavouritePlayerResponse(
    val clientId: String,
    val name: String,
    val key: String,
    val options: List<ApiFavouritePlayerOption>
)
