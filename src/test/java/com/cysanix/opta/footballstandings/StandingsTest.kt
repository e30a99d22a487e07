/*
 * Checks the standings screens for club 57: the tabbed tables, a short preview table and the
 * landscape activity. setUp starts the shared test setup and then ICStandings.init, which every
 * test relies on. premierLeague shows the tabbed view, checks its tabs and waits until the pager
 * has built the page for competition 8. rows waits for that page's list to turn visible, then lays
 * it out at a fixed size so its rows can be read. Team taps are recorded in clicked as pairs of
 * team id and competition id.
 */
package com.cysanix.opta.footballstandings

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cysanix.football.watford.R
import com.cysanix.opta.OptaTestSetup
import com.cysanix.opta.OptaTestSetup.show
import com.cysanix.opta.OptaTestSetup.waitUntil
import com.cysanix.opta.footballstandings.ui.StandingsLandscapeActivity
import com.cysanix.opta.footballstandings.ui.StandingsView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StandingsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Filled by the team-click lambda passed to getStandings, one pair of team id and competition
     * id per tap.
     */
    private val clicked = mutableListOf<Pair<String, String>>()

    @Before
    fun setUp() {
        OptaTestSetup.start()
        ICStandings.init(app, "57")
    }

    private fun rows(table: View): List<View> {
        val list = table.findViewById<RecyclerView>(R.id.opta__recycler)
        // Rows are read only after the list turns visible; before that it may hold no data.
        waitUntil { list.visibility == View.VISIBLE }
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun names(table: View) = rows(table).map { it.findViewById<TextView>(R.id.opta__team_tv).text.toString() }

    private fun premierLeague(): View {
        val host = OptaTestSetup.host()
        // The lambda records each tapped team together with the competition it was tapped in.
        host.show(ICStandings.getStandings(arrayListOf("8", "10", "11", "12"), "57", "8", { team, comp -> clicked.add(team to comp) }))
        val pager = host.findViewById<ViewPager>(R.id.viewPager)
        val tabs = host.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Premier League", "Championship", "League One", "League Two"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(0, pager.currentItem)
        // The pager can hold pages for neighbouring tabs too, so the page is picked by its
        // competitionId rather than by child index.
        val page = { (0 until pager.childCount).map { pager.getChildAt(it).findViewById<StandingsView>(R.id.standings_view) }.firstOrNull { it?.competitionId == "8" } }
        waitUntil { page() != null }
        return page()!!
    }

    @Test
    fun tablesOpenOnTheClubsCompetitionRankedByPointsThenGoalDifference() {
        val table = premierLeague()

        assertEquals(listOf("Burnley", "Leeds United", "Watford", "Norwich City", "Sheffield Wednesday", "Stoke City", "Hull City", "Luton Town"), names(table))
        val header = (table.parent as View).findViewById<View>(R.id.team_standing_view)
        waitUntil { header.findViewById<View>(R.id.opta__current_points_tv).visibility == View.VISIBLE }
        // The header for club 57 is read once its points view turns visible: third place with 58
        // points.
        assertEquals("3rd 58pts", header.findViewById<TextView>(R.id.opta__current_position_tv).text.toString() + " " + header.findViewById<TextView>(R.id.opta__current_points_tv).text)
    }

    @Test
    fun tappingATeamHandsItsIdAndTheCompetitionOn() {
        rows(premierLeague())[1].performClick()

        // Row 1 is Leeds United, and the callback receives its team id 2 with competition 8.
        assertEquals(listOf("2" to "8"), clicked)
    }

    @Test
    fun europeanPlacesAndRelegationRowsTakeTheirColours() {
        val colour = { row: View -> (row.background as ColorDrawable).color }
        val rows = rows(premierLeague())

        // Colours are compared as resolved ints: rows 0, 2 and 7 each take their own position
        // colour.
        assertEquals(listOf(R.color.opta__standing_position_color_one, R.color.opta__standing_position_color_two, R.color.opta__standing_position_color_three).map { ContextCompat.getColor(app, it) },
            listOf(rows[0], rows[2], rows[7]).map(colour))
    }

    @Test
    fun previewShowsFiveRowsAroundTheTeamKeptInsideTheTable() {
        val table = StandingsView(OptaTestSetup.host())
        OptaTestSetup.host().show(table)

        table.setup("8", "102", true, true)

        // The expected preview is the table's last five rows, places four to eight of the full
        // list checked in the first test.
        assertEquals(listOf("Norwich City", "Sheffield Wednesday", "Stoke City", "Hull City", "Luton Town"), names(table))
    }

    @Test
    fun landscapeTableOpensAndReturnsTheTappedTeam() {
        val intent = ICStandings.getLandscapeStandings(app, arrayListOf("8"), "57", "8")
        // resolveActivity returning non-null shows the intent names an activity the manifest
        // declares.
        assertNotNull(app.packageManager.resolveActivity(intent, 0))
        // setup runs the activity through create, start and resume, so its table loads.
        val activity = Robolectric.buildActivity(StandingsLandscapeActivity::class.java, intent).setup().get()

        rows(activity.findViewById(R.id.standings_view))[0].performClick()

        val result = shadowOf(activity)
        // Tapping the first row sets the request code as the result code and team 90 as the result
        // extra, then finishes the activity.
        assertEquals(StandingsLandscapeActivity.STANDINGS_LANDSCAPE_ACTIVITY_REQUEST_CODE, result.resultCode)
        assertEquals("90", result.resultIntent.getStringExtra(StandingsLandscapeActivity.STANDINGS_LANDSCAPE_ACTIVITY_RESULT_TEAM_ID))
        assertEquals(true, activity.isFinishing)
    }
}
