/*
 * Maps a Player onto an ILineupsPlayerView: setPlayer fills the shirt, name and number first, then
 * the substitution and event markers. Each marker is set only when its flag or count calls for it.
 */
package com.cysanix.opta.football.match.lineup.main.custom.player

import com.cysanix.opta.football.core.models.Player

class LineupsPlayerViewPresenter(val view: ILineupsPlayerView) {
    fun setPlayer(player: Player) {
        setShirt(player)
        setSubstitutions(player)
        setEvents(player)
    }

    fun setShirt(player: Player) {
        // A null playsHome is treated as away.
        val color = view.getTintColor(
            isHome = player.playsHome ?: false,
            teamId = player.teamId
        )

        view.setTintColor(color)
        view.setShirtNumberColor(color)
        view.setName(player.formationName)
        view.setShirtNumber(player.shirtNumber.toString())
    }

    fun setSubstitutions(player: Player) {
        // Only a count of exactly 1 triggers a marker; null stats or any other value show nothing.
        if (player.playerStats?.subsOn == 1) {
            view.setSubOn()
        }

        if (player.playerStats?.subsOff == 1) {
            view.setSubOff()
        }
    }

    fun setEvents(player: Player) {
        player.playerStats?.goals?.let {
            if (it > 0) {
                view.setGoal()
            }
        }

        if (player.captain == true) {
            view.setCaptain()
        }

        if (player.booked == true) {
            view.setYellowCard()
        }

        // Called after setYellowCard, so a player who is both booked and sent off ends up with the
        // red card icon.
        if (player.sentOff == true) {
            view.setRedCard()
        }
    }
}
