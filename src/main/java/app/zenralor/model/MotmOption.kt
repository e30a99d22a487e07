/*
 * Votable player option mapped from the network model; a missing shirt number becomes an empty
 * string, and the image URL is built again on each read.
 */
package app.zenralor.model

import app.di.AppModule
import app.di.ResourceKeys
import com.cysanix.fs.motm.data.motm.network.model.MotmOptionNetworkModel

class MotmOption(
    val id: Int,
    val firstName: String,
    val lastName: String,
    val votes: Int,
    val shirtNumber: String,
    val teamId: String,
    val position: String?,
    val uiIndex: Int
) {
    /**
     * Formats the playerImageUrl string resource with the id, so id 7 fills the template's
     * placeholder with "7".
     */
    val imageUrl: String
        get() = AppModule.appContext.getString(
            ResourceKeys.playerImageUrl,
            id.toString()
        )

    companion object {
        fun fromNetwork(model: MotmOptionNetworkModel) = MotmOption(
            model.id,
            model.firstName,
            model.lastName,
            model.votes,
            model.shirtNumber?.toString() ?: "",
            model.teamId,
            model.position,
            model.uiIndex
        )
    }
}
