package com.cysanix.fs.profile.data.model

/**
 * One favourite-team option; metadata ties it to the team's Opta ids and crest.
 */
data class FavouriteTeamNetworkModel(
    val id: Int? = null,
    val value: String? = null,
    val selected: Boolean = false,
    val metadata: Metadata? = null
) {
    data class Metadata(
        val optaId: String? = null,
        val compId: String? = null,
        val hidden: Boolean = false,
        val crestUrl: String? = null
    )
}
