/*
 * Team id and name; mapping a null network model returns null rather than a team.
 */
package app.zenralor.model

import com.cysanix.fs.motm.data.motm.network.model.TeamNetworkModel

class Team2(
    val id: String,
    val name: String
) {
    companion object {
        fun fromNetwork(model: TeamNetworkModel?): Team2? =
            model?.let { Team2(it.id, it.name) }
    }
}
