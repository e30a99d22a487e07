/*
 * Each set<formation> function calls the same fill routine. It pairs the eleven slot ids with the
 * given players in order and sets up the LineupsPlayerView in each slot. Where a player lands is
 * therefore decided only by the player order and by where the layout places each slot id. The
 * function names just let callers choose by formation code.
 */
package com.cysanix.opta.football.match.lineup.main.custom.pitch

import android.view.View
import com.cysanix.opta.football.core.models.Player
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.lineup.main.custom.player.LineupsPlayerView

/**
 * Fills a formation layout from LineupsPitchRepository: the players, already in the order the
 * presenter gives for that formation, go into the slots row by row, goalkeeper first.
 */
object LineupsPitchViewExtension {

    /**
     * Every formation layout must contain all eleven ids as LineupsPlayerView views, because each
     * lookup result is used without a check.
     */
    private val slots = intArrayOf(
        R.id.opta__formation_player_1, R.id.opta__formation_player_2, R.id.opta__formation_player_3,
        R.id.opta__formation_player_4, R.id.opta__formation_player_5, R.id.opta__formation_player_6,
        R.id.opta__formation_player_7, R.id.opta__formation_player_8, R.id.opta__formation_player_9,
        R.id.opta__formation_player_10, R.id.opta__formation_player_11
    )

    private fun fill(view: View, players: List<Player>) {
        // zip stops at the shorter list: with 9 players, slots 10 and 11 are left untouched, and
        // with 12 players the 12th is ignored.
        slots.zip(players).forEach { (slot, player) ->
            view.findViewById<LineupsPlayerView>(slot).setup(player)
        }
    }

    /**
     * These entry points are interchangeable, so adding a formation needs its layout, not new fill
     * logic.
     */
    fun set3142(view: View, players: List<Player>) = fill(view, players)
    fun set3241(view: View, players: List<Player>) = fill(view, players)
    fun set3331(view: View, players: List<Player>) = fill(view, players)
    fun set3412(view: View, players: List<Player>) = fill(view, players)
    fun set3421(view: View, players: List<Player>) = fill(view, players)
    fun set343(view: View, players: List<Player>) = fill(view, players)
    fun set343d(view: View, players: List<Player>) = fill(view, players)
    fun set3511(view: View, players: List<Player>) = fill(view, players)
    fun set352(view: View, players: List<Player>) = fill(view, players)
    fun set41212(view: View, players: List<Player>) = fill(view, players)
    fun set4132(view: View, players: List<Player>) = fill(view, players)
    fun set4141(view: View, players: List<Player>) = fill(view, players)
    fun set4222(view: View, players: List<Player>) = fill(view, players)
    fun set4231(view: View, players: List<Player>) = fill(view, players)
    fun set4240(view: View, players: List<Player>) = fill(view, players)
    fun set4312(view: View, players: List<Player>) = fill(view, players)
    fun set4321(view: View, players: List<Player>) = fill(view, players)
    fun set433(view: View, players: List<Player>) = fill(view, players)
    fun set4411(view: View, players: List<Player>) = fill(view, players)
    fun set442(view: View, players: List<Player>) = fill(view, players)
    fun set451(view: View, players: List<Player>) = fill(view, players)
    fun set532(view: View, players: List<Player>) = fill(view, players)
    fun set541(view: View, players: List<Player>) = fill(view, players)
}
