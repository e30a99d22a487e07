/*
 * Turns each team's formation code and starting players into a pitch layout and a reordered player
 * list, then hands both to the view. setup asks the repository for a layout resource for each
 * formation. getPlayers then picks the method for that code, which copies players from fixed input
 * indices into the order the layout expects, from the top row down. A team reaches the view only
 * when both its layout and its reordered list are non-null. The view binds that list to the
 * inflated layout in the same order.
 */
package com.cysanix.opta.football.match.lineup.main.custom.pitch

import android.annotation.SuppressLint
import com.cysanix.opta.football.core.models.Player
import com.cysanix.opta.football.match.lineup.data.LineupsPitchRepository

/**
 * The view receives the layout resource, the formation code and the reordered list. In this class
 * the repository is used only to map a formation code to a layout resource.
 */
class LineupsPitchPresenter(val view: ILineupsPitchView,
                            private val repository: LineupsPitchRepository) {

    /**
     * Home and away are handled independently, so one side can be drawn while the other is
     * skipped. A null or unsupported formation, or one for which the repository returns no layout,
     * leaves that side's formation undrawn. The view is called back synchronously from inside this
     * method, home first and then away.
     */
    fun setup(homeFormation: String?, homePlayers: List<Player>, awayFormation: String?, awayPlayers: List<Player>) {
        // The player list is only reordered after a layout has been found, so a formation with no
        // layout never indexes into the list. A formation with a layout but no case in getPlayers
        // is still skipped, because the second let then sees null.
        repository.getFormationLayout(homeFormation)?.let { layout ->
            getPlayers(homeFormation, homePlayers)?.let { players ->
                view.setHomeFormation(layout, homeFormation, players)
            }
        }
        // These are the same steps for the away side; they run whether or not the home side was
        // drawn.
        repository.getFormationLayout(awayFormation)?.let { layout ->
            getPlayers(awayFormation, awayPlayers)?.let { players ->
                view.setAwayFormation(layout, awayFormation, players)
            }
        }
    }

    /**
     * Returns null for a null formation or for any code outside the 23 cases. Matching is exact,
     * so "4-4-2" or "343D" also give null. Every case returns a new 11-player list that uses input
     * indices 0 to 10 exactly once. The input therefore needs at least 11 players, or indexing
     * throws IndexOutOfBoundsException, and players after index 10 are left out. Example for "442"
     * with starters p0..p10: [p0, p2, p5, p1, p4, p10, p7, p6, p3, p8, p9].
     */
    @SuppressLint("RestrictedApi")
    fun getPlayers(formation: String?, players: List<Player>): List<Player>? {
        // The row comments in the methods below only group entries; the result is a flat list, and
        // only its order reaches the view. Back-four codes all begin 0, 2, 5, 1, 4. Most
        // back-three codes begin 0, 4, 3, 5; 3412 begins 0, 3, 5, 4, 2, and 532 and 541 begin 0,
        // 4, 2, 3, 1, 5. Some orders are near copies of each other. 442 and 4411 differ only in
        // their last two entries, and so do 352 and 3511. 343 and 343d differ only in the first
        // two entries of the third row. 343d and 3331 differ only in their last three entries.
        return when (formation) {
            "343" -> getPlayers343(players)
            "352" -> getPlayers352(players)
            "433" -> getPlayers433(players)
            "442" -> getPlayers442(players)
            "451" -> getPlayers451(players)
            "532" -> getPlayers532(players)
            "541" -> getPlayers541(players)
            "3142" -> getPlayers3142(players)
            "3241" -> getPlayers3241(players)
            "3331" -> getPlayers3331(players)
            "3412" -> getPlayers3412(players)
            "3421" -> getPlayers3421(players)
            "343d" -> getPlayers343d(players)
            "3511" -> getPlayers3511(players)
            "4132" -> getPlayers4132(players)
            "4141" -> getPlayers4141(players)
            "4222" -> getPlayers4222(players)
            "4231" -> getPlayers4231(players)
            "4240" -> getPlayers4240(players)
            "4312" -> getPlayers4312(players)
            "4321" -> getPlayers4321(players)
            "4411" -> getPlayers4411(players)
            "41212" -> getPlayers41212(players)
            else -> null
        }
    }

    // 343
    fun getPlayers343(players: List<Player>): List<Player> =
            listOf(
                    // top row
                    players[0],
                    // second row
                    players[4], players[3], players[5],
                    // third row
                    players[2], players[7], players[1], players[6],
                    // fourth row
                    players[8], players[10], players[9])

    // 352
    fun getPlayers352(players: List<Player>): List<Player> =
            listOf(
                    // top row
                    players[0],
                    // second row
                    players[4], players[3], players[5],
                    // third row
                    players[10], players[2], players[7], players[1], players[6],
                    // fourth row
                    players[8], players[9])

    // 433
    fun getPlayers433(players: List<Player>): List<Player> =
            listOf(
                    // top row
                    players[0],
                    // second row
                    players[2], players[5], players[1], players[4],
                    // third row
                    players[3], players[7], players[6],
                    // fourth row
                    players[8], players[10], players[9])

    // 442
    fun getPlayers442(players: List<Player>): List<Player> =
            listOf(
                    // top row
                    players[0],
                    // second row
                    players[2], players[5], players[1], players[4],
                    // third row
                    players[10], players[7], players[6], players[3],
                    // fourth row
                    players[8], players[9])

    // 532
    fun getPlayers532(players: List<Player>): List<Player> =
            listOf(
                    // top row
                    players[0],
                    // second row
                    players[4], players[2], players[3], players[1], players[5],
                    // third row
                    players[7], players[10], players[6],
                    // fourth row
                    players[8], players[9])

    // 541
    fun getPlayers541(players: List<Player>): List<Player> =
            listOf(
                    // top row
                    players[0],
                    // second row
                    players[4], players[2], players[3], players[1], players[5],
                    // third row
                    players[10], players[9], players[6], players[7],
                    // fourth row
                    players[8])

    // 451
    fun getPlayers451(players: List<Player>): List<Player> =
            listOf(
                    // top row
                    players[0],
                    // second row
                    players[2], players[5], players[1], players[4],
                    // third row
                    players[9], players[10], players[7], players[6], players[3],
                    // fourth row
                    players[8])

    // 41212
    fun getPlayers41212(players: List<Player>): List<Player> =
            listOf(
                    // top row
                    players[0],
                    // second row
                    players[2], players[5], players[1], players[4],
                    // third row
                    players[3], players[10], players[6],
                    // fourth row
                    players[7], players[8],
                    // fifth row
                    players[9])

    // 4-4-1-1
    fun getPlayers4411(players: List<Player>): List<Player> =
            listOf(
                    // top row
                    players[0],
                    // second row
                    players[2], players[5], players[1], players[4],
                    // third row
                    players[10], players[7], players[6], players[3],
                    // fourth row
                    players[9], players[8])

    // 4-2-2-2
    fun getPlayers4222(players: List<Player>): List<Player> =
            listOf(
                    // top row
                    players[0],
                    // second row
                    players[2], players[5], players[1], players[4],
                    // third row
                    players[3], players[7], players[10], players[6],
                    // fourth row
                    players[8], players[9])

    // 4-2-3-1
    fun getPlayers4231(players: List<Player>): List<Player> =
            listOf(
                    // top row
                    players[0],
                    // second row
                    players[2], players[5], players[1], players[4],
                    // third row
                    players[3], players[7], players[9], players[10], players[6],
                    // fourth row
                    players[8])

    // 4-2-4-0
    fun getPlayers4240(players: List<Player>): List<Player> =
            listOf(
                    // top row
                    players[0],
                    // second row
                    players[2], players[5], players[1], players[4],
                    // third row
                    players[3], players[7], players[10], players[9], players[6],
                    // fourth row
                    players[8])

    // 4-3-1-2
    fun getPlayers4312(players: List<Player>): List<Player> =
            listOf(
                    // top row
                    players[0],
                    // second row
                    players[2], players[5], players[1], players[4],
                    // third row
                    players[3], players[10], players[6], players[7], players[9],
                    // fourth row
                    players[8])

    // 4-3-2-1
    fun getPlayers4321(players: List<Player>): List<Player> =
            listOf(
                    // top row
                    players[0],
                    // second row
                    players[2], players[5], players[1], players[4],
                    // third row
                    players[3], players[6], players[7], players[10], players[9],
                    // fourth row
                    players[8])

    // 3-5-1-1
    fun getPlayers3511(players: List<Player>): List<Player> =
            listOf(
                    // top row
                    players[0],
                    // second row
                    players[4], players[3], players[5],
                    // third row
                    players[10], players[2], players[7], players[1], players[6],
                    // fourth row
                    players[9], players[8])

    // 3-4-3
    // @formation "343d" will use this
    fun getPlayers343d(players: List<Player>): List<Player> =
            listOf(
                    // top row
                    players[0],
                    // second row
                    players[4], players[3], players[5],
                    // third row
                    players[7], players[2], players[1], players[6],
                    // fourth row
                    players[8], players[10], players[9])

    // 3-4-2-1
    fun getPlayers3421(players: List<Player>): List<Player> =
            listOf(
                    // top row
                    players[0],
                    // second row
                    players[4], players[3], players[5],
                    // third row
                    players[2], players[7], players[1], players[6],
                    // fourth row
                    players[10], players[9], players[8])

    // 3-3-3-1
    fun getPlayers3331(players: List<Player>): List<Player> =
            listOf(
                    // top row
                    players[0],
                    // second row
                    players[4], players[3], players[5],
                    // third row
                    players[7], players[2], players[1], players[6],
                    // fourth row
                    players[10], players[9], players[8])

    // 3-4-1-2
    fun getPlayers3412(players: List<Player>): List<Player> =
            listOf(
                    // top row
                    players[0],
                    // second row
                    players[3], players[5], players[4], players[2],
                    // third row
                    players[7], players[1], players[6],
                    // fourth row
                    players[8],
                    // fifth row
                    players[10], players[9])

    // 3-2-4-1
    fun getPlayers3241(players: List<Player>): List<Player> =
            listOf(
                    // top row
                    players[0],
                    // second row
                    players[4], players[3], players[5], players[2], players[1],
                    // third row
                    players[7], players[10], players[6], players[9],
                    // fourth row
                    players[8])

    // 3-1-4-2
    fun getPlayers3142(players: List<Player>): List<Player> =
            listOf(
                    // top row
                    players[0],
                    // second row
                    players[4], players[3], players[5],
                    // third row
                    players[7], players[2], players[10], players[1], players[6],
                    // fourth row
                    players[9], players[8]
            )

    // 4-1-3-2
    fun getPlayers4132(players: List<Player>): List<Player> =
            listOf(
                    // top row
                    players[0],
                    // second row
                    players[2], players[5], players[1], players[4],
                    // third row
                    players[3],
                    // fourth row
                    players[7], players[10], players[6], players[9],
                    // fifth row
                    players[8])

    // 4-1-4-1
    fun getPlayers4141(players: List<Player>): List<Player> =
            listOf(
                    // top row
                    players[0],
                    // second row
                    players[2], players[5], players[1], players[4],
                    // third row
                    players[3],
                    // fourth row
                    players[10], players[9], players[6], players[7],
                    // fifth row
                    players[8])
}
