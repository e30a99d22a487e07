/*
 * Poll from the list endpoint, converted by MotmPoll.fromNetworkModel. validFrom, validTo, active,
 * options and id have no defaults.
 */
package com.cysanix.fs.motm.data.motm.network.model

class MotmPollNetworkModel(
    val homeSide: TeamNetworkModel? = null,
    val awaySide: TeamNetworkModel? = null,
    val validFrom: String,
    val validTo: String,
    val label: String? = null,
    val active: Boolean,
    val rounds: Int? = 0,
    val votes: Int? = 0,
    val options: List<MotmOptionNetworkModel>,
    val id: String,
    val type: String = ""
)
