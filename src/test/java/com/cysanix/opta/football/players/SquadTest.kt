/*
 * Shows PlayersView for team 57 in competition 1 and checks the squad list and a player profile.
 * setUp registers a click callback and sets the ids, then waits until players is loaded. rows()
 * lays the RecyclerView out at a fixed size so that its row views exist to be read. The profile
 * test takes its player from the list squad has loaded, so it depends on setUp finishing that
 * load.
 */
package com.cysanix.opta.football.players

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.football.watford.R
import com.cysanix.opta.OptaTestSetup
import com.cysanix.opta.OptaTestSetup.show
import com.cysanix.opta.OptaTestSetup.waitUntil
import com.cysanix.opta.football.core.models.Player
import com.cysanix.opta.football.players.profile.PlayerProfileView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SquadTest {

    private val picked = mutableListOf<Player>()
    private lateinit var squad: PlayersView

    @Before
    fun setUp() {
        OptaTestSetup.start()
        val host = OptaTestSetup.host()
        squad = PlayersView(host)
        host.show(squad)
        // Each player handed back on a row click is collected in picked for the click assertion.
        squad.callback = { picked.add(it) }
        squad.teamId = "57"
        squad.competitionId = "1"
        // Waits for the asynchronous load to fill players before any test reads it.
        waitUntil { squad.players != null }
    }

    private fun rows(): List<View> {
        val list = squad.findViewById<RecyclerView>(R.id.opta__recycler)
        // A measure and layout pass makes the RecyclerView bind its rows; a height of 4000 pixels
        // leaves room for all five.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun squadListsTheCompetitionsPlayersByShirtNumberAndHidesUnknownPositions() {
        val shown = rows().map { it.findViewById<TextView>(R.id.opta__player_name_tv).text.toString() }

        assertEquals(listOf("Enfield", "Ashdown", "Carver", "Kendrick", "Jarvis"), shown)
        // The first row's position is unknown, so its label is INVISIBLE and keeps its space,
        // rather than being GONE.
        assertEquals(View.INVISIBLE, rows()[0].findViewById<View>(R.id.opta__player_position_tv).visibility)
        rows()[2].performClick()
        // The third row, Carver, hands player 105 to the callback.
        assertEquals(listOf("105"), picked.map { it.id })
    }

    @Test
    fun profileShowsTheKnownNameAndTheBioWithUnits() {
        val profile = PlayerProfileView(OptaTestSetup.host())
        // Player 109 comes from the list already loaded in setUp, not from a new request.
        profile.player = squad.players!!.first { it.id == "109" }
        val row = { id: Int -> profile.findViewById<View>(id).findViewById<TextView>(R.id.opta__player_profile_row_value).text.toString() }

        assertEquals("V. Jarvis", profile.findViewById<TextView>(R.id.opta__player_name_tv).text.toString())
        // Nationality falls back to a dash, and height and weight are shown with their units.
        assertEquals(listOf("10/01/1997", "-", "1.92m", "90kg"),
            listOf(R.id.opta__player_dob_layout, R.id.opta__player_nationality_layout, R.id.opta__player_height_layout, R.id.opta__player_weight_layout).map(row))
    }
}
