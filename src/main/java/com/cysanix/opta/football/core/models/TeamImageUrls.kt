/*
 * A team's image links; only a default URL is carried.
 */
package com.cysanix.opta.football.core.models

data class TeamImageUrls(
        val default: String? = null
)
