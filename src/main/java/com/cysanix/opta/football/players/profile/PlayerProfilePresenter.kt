/*
 * Maps a Player model onto an IPlayerProfileView. onPlayerSet reads the model, and each set*
 * helper turns one raw field into display text. The result is written straight into the view's
 * properties, which do the rendering.
 */
package com.cysanix.opta.football.players.profile

import com.belralin.icutils.utils.toFormattedString
import com.cysanix.opta.football.core.models.Player
import java.text.SimpleDateFormat
import java.util.Locale

class PlayerProfilePresenter(val view: IPlayerProfileView) {

    /**
     * A null player changes nothing, so the view keeps whatever it showed before.
     */
    fun onPlayerSet(player: Player?) {
        player?.let {
            view.playerId = it.playerId
            view.number = it.shirtNumber?.toString()
            view.position = it.position

            val playerName = it.known ?: it.knownName
            setPlayerName(playerName, it.firstName, it.lastName)

            setDate(it.birthDate)
            setNationality(it.nationality, it.country)
            setHeight(it.height)
            setWeight(it.weight)
        }
    }

    fun setWeight(weight: String?) {
        // The unit is appended to the raw text, so "75" becomes "75kg" and a height of "1.82"
        // becomes "1.82m"; null stays null.
        view.weight = if (weight != null) "${weight}kg" else null
    }

    fun setHeight(height: String?) {
        view.height = if (height != null) "${height}m" else null
    }

    fun setNationality(nationality: String?, country: String?) {
        view.nationality = nationality ?: country
    }

    fun setPlayerName(known: String?, firstName: String?, lastName: String?) {
        // The name is taken from known, then knownName, then first and last name. With only
        // lastName "Silva", the view gets "Silva" after trim; with both parts null it gets an
        // empty string rather than null.
        view.name = if (known != null) {
            known
        } else {
            "${firstName.orEmpty()} ${lastName.orEmpty()}".trim()
        }
    }

    fun setDate(dob: String?) {
        val date = if (dob != null) {
            // The 'Z' is quoted as a literal, so a value such as "1990-05-12T00:00:00.000Z" is
            // read in the device's default time zone.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            val date = dateFormat.parse(dob)
            date.toFormattedString("dd/MM/yyy")
        } else {
            null
        }

        view.dob = date
    }
}
