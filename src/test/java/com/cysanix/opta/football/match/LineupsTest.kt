/*
 * Checks the line-ups view model and the pitch view against match 9001, served by the local test
 * back end. setUp starts the shared test setup, fetches the match through MatchService and builds
 * LineupsViewModel from its data. It uses trampoline schedulers, so the view model's work runs on
 * the calling thread and its results are ready when each test reads them. The first test reads the
 * players lists and the segmented control state. The second feeds both sides into
 * LineupsPitchView, draws one formation and reads names back from its formation slots.
 */
package com.cysanix.opta.football.match

import android.view.View
import android.widget.TextView
import com.cysanix.football.watford.R
import com.cysanix.opta.OptaTestSetup
import com.cysanix.opta.OptaTestSetup.show
import com.cysanix.opta.football.core.ICOptaFootballLegacy
import com.cysanix.opta.football.core.MatchService
import com.cysanix.opta.football.match.lineup.data.LineupsRepository
import com.cysanix.opta.football.match.lineup.main.custom.pitch.LineupsPitchView
import com.cysanix.opta.football.match.lineup.main.master.LineupsViewModel
import com.cysanix.opta.football.match.lineup.main.master.SegmentedControlNav
import com.cysanix.network.core.ICNetwork
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LineupsTest {

    private lateinit var lineups: LineupsViewModel

    @Before
    fun setUp() {
        OptaTestSetup.start()
        val service = ICNetwork.getService("http://127.0.0.1:8089/match/", MatchService::class.java, ICOptaFootballLegacy.optaClient)
        // blockingGet waits for the match response, so the repository already holds data before
        // any test runs. A failed request throws here and fails setUp instead of a test.
        lineups = LineupsViewModel(LineupsRepository(service.match("9001").blockingGet().data), Schedulers.trampoline(), Schedulers.trampoline())
    }

    @Test
    fun sidesSplitIntoStartersAndSubsWithCardsAndSubstitutionsFromTheEvents() {
        val home = lineups.getPlayers(isHomeTeam = true)

        // The home list counts starters and substitutes together, which is why Lockwood, a sub, is
        // found in it below.
        assertEquals(14, home.size)
        assertEquals(listOf("Lockwood", "Mayhew", "Nettleton"), lineups.getSubs().map { it.formationName })
        // substituting pairs the event minute with the other player's name, here minute 60 with
        // Holloway.
        assertEquals(60 to "Holloway", home.first { it.formationName == "Lockwood" }.substituting)
        assertEquals(true, home.first { it.formationName == "Ellison" }.sentOff)
        // Switching to the away side changes both the navigation state and the players LiveData,
        // and the next two asserts read both.
        lineups.onAwayClicked()
        assertEquals(SegmentedControlNav.AWAY, lineups.segmentedControlNav.value)
        // Two checks packed into one pair: Rushworth is booked, and Oakes is the first entry of
        // the away list.
        assertEquals(true to "Oakes", lineups.players.value!!.first { it.formationName == "Rushworth" }.booked to lineups.players.value!![0].formationName)
    }

    @Test
    fun pitchPlacesTheStartersInTheirFormationRows() {
        val pitch = LineupsPitchView(OptaTestSetup.host())
        OptaTestSetup.host().show(pitch)

        pitch.setup(lineups.getFormation(true), lineups.getPlayers(isHomeTeam = true), lineups.getFormation(false), lineups.getPlayers(isHomeTeam = false))
        // Draws one side's formation from the data that setup has just passed in, so setup must
        // come first.
        pitch.updateFormation(true)

        // 4-4-2 puts the players in formation places 1, 3, 6, 2, 5 ... into its rows
        val slot = { n: Int -> pitch.findViewById<View>(n) }
        val names = listOf(R.id.opta__formation_player_2, R.id.opta__formation_player_3, R.id.opta__formation_player_5).map {
            (slot(it).findViewById<TextView>(R.id.opta__player_name_tv)).text.toString()
        }
        assertEquals(listOf("Carver", "Fairweather", "Ellison"), names)
        // Slot 5 holds Ellison, sent off in the first test's data, and the slot's booking event
        // view is visible.
        assertEquals(View.VISIBLE, slot(R.id.opta__formation_player_5).findViewById<View>(R.id.player__booking_event).visibility)
    }
}
