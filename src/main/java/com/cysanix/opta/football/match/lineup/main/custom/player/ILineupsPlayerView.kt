/*
 * The contract for one player marker on the pitch: setup takes a Player, getTintColor picks a
 * colour by team and side, and the setters draw the shirt number, the name and the badges.
 */
package com.cysanix.opta.football.match.lineup.main.custom.player

import com.cysanix.opta.football.core.models.Player

interface ILineupsPlayerView {
    fun setup(player: Player)
    fun getTintColor(teamId: String?, isHome: Boolean): Int
    fun setTintColor(color: Int)
    fun setShirtNumber(number: String)
    fun setShirtNumberColor(color: Int)
    fun setName(name: String)
    fun setGoal()
    fun setCaptain()
    fun setRedCard()
    fun setYellowCard()
    fun setSubOn()
    fun setSubOff()
}
