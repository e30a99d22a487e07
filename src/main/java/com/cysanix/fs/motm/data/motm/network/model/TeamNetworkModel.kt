/*
 * A MOTM team as the service sends it: id and name.
 */
package com.cysanix.fs.motm.data.motm.network.model

class TeamNetworkModel(
    val id: String,
    val name: String
)
