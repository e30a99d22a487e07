/*
 * Opens the full match centre for match 9001 through ICMatch and checks its first screen.
 * ICMatch.init must run after the shared test setup and before getMatch. The returned view is
 * shown in the host, and the test then waits until the events container has rows, since the match
 * data arrives asynchronously. The test then reads the tab titles, the pager position, the score
 * header and the event times.
 */
package com.cysanix.opta.football.match

import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.cysanix.football.watford.R
import com.cysanix.opta.OptaTestSetup
import com.cysanix.opta.OptaTestSetup.show
import com.cysanix.opta.OptaTestSetup.waitUntil
import com.cysanix.opta.football.match.score.ScoreView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MatchCentreSdkTest {

    @Test
    fun matchCentreOpensOnTheEventsTabWithTheScoreAndTheMatchEvents() {
        OptaTestSetup.start()
        ICMatch.init(RuntimeEnvironment.getApplication(), "watford", false)
        val host = OptaTestSetup.host()
        host.show(ICMatch.getMatch(listOf(ICMatchTab.EVENTS, ICMatchTab.COMMENTARY, ICMatchTab.LINEUPS, ICMatchTab.STATS, ICMatchTab.MOTM), "9001"))
        val events = { host.findViewById<LinearLayout>(R.id.opta__events_container) }
        waitUntil { (events()?.childCount ?: 0) > 0 }

        val tabs = host.findViewById<TabLayout>(R.id.tabLayout)
        // Five tabs are requested but four titles come back; MOTM gets no tab in this match
        // centre.
        assertEquals(listOf("Events", "Commentary", "Line-ups", "Stats"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Index 0 means the pager opens on the first requested tab, Events.
        assertEquals(0, host.findViewById<ViewPager>(R.id.viewPager).currentItem)
        val score = host.findViewById<ScoreView>(R.id.scoreView)
        // The score header shows the home team name, home score, match clock and away score, read
        // in that order.
        assertEquals(listOf("Watford", "2", "FT", "1"), listOf(
            score.findViewById<android.view.View>(R.id.opta__home_crest_layout).findViewById<TextView>(R.id.opta__team_tv),
            score.findViewById<TextView>(R.id.opta__home_score_tv), score.findViewById<TextView>(R.id.opta__time_tv), score.findViewById<TextView>(R.id.opta__away_score_tv)
        ).map { it.text.toString() })
        // Event times come back in list order, from earliest to latest minute.
        assertEquals(listOf("23'", "35'", "52'", "60'", "78'", "85'"), (0 until events().childCount).map { events().getChildAt(it).findViewById<TextView>(R.id.opta__event_time_tv).text.toString() })
    }
}
