/*
 * Builds a scrollable tabbed pager of league tables, one tab per competition id passed in, and
 * opens it on the team's own competition. newInstance stores the ids and the movement flag in the
 * arguments bundle, onCreate reads them back into the fields, and getTabs turns each id into a tab
 * title and a StandingFragment. setupPager then selects the first tab to show and starts per-tab
 * screen tracking, so onCreate must have filled the fields before the pager is set up.
 */
package com.cysanix.opta.footballstandings.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.cysanix.opta.football.core.Competition
import com.cysanix.opta.footballstandings.R
import com.cysanix.tracker.core.models.Screen
import tracking.startViewPagerTracking

class StandingsFragment : PagerFragment() {

    /**
     * Competition ids as strings; their order is the tab order, and setupPager searches it for the
     * team's competition.
     */
    lateinit var competitions: ArrayList<String>
    lateinit var optaId: String
    var showMovement: Boolean = true
    lateinit var teamCompetition: String
    var onTeamClicked: ((teamId: String, competitionId: String) -> Unit)? = null

    override fun tabMode(): Int = TabLayout.MODE_SCROLLABLE
    override fun getScreenName() = "Standings"

    override fun getTabs(): Array<Triple<String, String, Fragment>> {
        // Each id is parsed to an Int and looked up with Competition.fromId; an id that is not
        // numeric or not known gives a null competition and throws IllegalArgumentException when
        // its full name is read. For teamCompetition "8" and ids ["2", "8"], only the second tab's
        // fragment gets true as its fourth argument.
        return competitions.map { Competition.fromId(it.toIntOrNull()) }.map { Triple(it?.id.toString(), it?.fullName ?: throw IllegalArgumentException("Required value was null."), StandingFragment.newInstance(it?.id.toString(), optaId, false, it?.id.toString() == teamCompetition, onTeamClicked, showMovement)) }.toTypedArray()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // Competitions, opta id and team competition must be present, or
            // IllegalArgumentException is thrown; a missing movement flag reads as false.
            competitions = it.getStringArrayList(ARG_COMPETITIONS) ?: throw IllegalArgumentException("Required value was null.")
            optaId = it.getString(ARG_OPTA_ID) ?: throw IllegalArgumentException("Required value was null.")
            teamCompetition = it.getString(ARG_TEAM_COMPETITION) ?: throw IllegalArgumentException("Required value was null.")
            showMovement = it.getBoolean(ARG_SHOW_MOVEMENT)
        }
    }

    /**
     * Nothing is tracked here; each tab is reported by the pager tracking started in setupPager.
     */
    override fun trackScreen() {}

    override fun setupPager() {
        super.setupPager()

        // indexOf gives -1 when teamCompetition is not among the ids, getTabAt returns null for
        // that, so the first tab is used instead; only a pager with no tabs throws.
        val initialTabPosition = competitions.indexOf(teamCompetition)
        val initialTab = requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(initialTabPosition) ?: requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(0) ?: throw IllegalArgumentException("Required value was null.")
        initialTab.select()
        onTabSelected(initialTab)

        // Tracking gets one Screen under "League Tables" per tab, carrying that tab's id and
        // title, and starts from the selected tab's position.
        requireView().findViewById<ViewPager>(R.id.viewPager).startViewPagerTracking(getTabs().map { Screen("League Tables", it.first, it.second) }, activity, initialTab.position)
    }

    companion object {
        private const val ARG_COMPETITIONS = "arg_competitions"
        private const val ARG_OPTA_ID = "arg_opta_id"
        private const val ARG_TEAM_COMPETITION = "arg_competition_id"
        private const val ARG_SHOW_MOVEMENT = "arg_show_movement"

        fun newInstance(
            competitions: ArrayList<String>,
            optaId: String,
            teamCompetition: String,
            onTeamClicked: ((teamId: String, competitionId: String) -> Unit)?,
            showMovement: Boolean
        ): StandingsFragment {
            return StandingsFragment().apply {
                // The callback is held only in the field, not in the bundle, so an instance
                // rebuilt from its arguments alone has a null onTeamClicked and passes null to
                // every tab.
                this.onTeamClicked = onTeamClicked
                arguments = Bundle().apply {
                    putStringArrayList(ARG_COMPETITIONS, competitions)
                    putString(ARG_OPTA_ID, optaId)
                    putString(ARG_TEAM_COMPETITION, teamCompetition)
                    putBoolean(ARG_SHOW_MOVEMENT, showMovement)
                }
            }
        }
    }
}
