/*
 * One choice in a poll. Every field has a default, so absent values become zero, empty text or
 * null.
 */
package com.cysanix.fs.motm.data.motm.network.model

class MotmOptionNetworkModel(
    val id: Int = 0,
    val label: String = "",
    val uiIndex: Int = 0,
    val teamId: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val position: String? = null,
    val shirtNumber: Int? = null,
    val votes: Int = 0
)
