/*
 * Landscape host for the standings tabs: it reads the competition ids, opta id and team
 * competition from its start intent, asks ICStandings for the standings fragment and places it in
 * the container. Picking a team sets a result holding the team and competition ids and closes the
 * activity, while the floating button closes it without a result.
 */
package com.cysanix.opta.footballstandings.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.cysanix.opta.footballstandings.ICStandings
import com.cysanix.opta.footballstandings.R

class StandingsLandscapeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.opta__activity_standings_landscape)

        // Each extra must be present, as getStartIntent puts them; a missing one fails with
        // NullPointerException from !!.
        val competitions = intent.extras?.getStringArrayList(ARG_COMPETITIONS)!!
        val optaId = intent.extras?.getString(ARG_OPTA_ID)!!
        val competitionId = intent.extras?.getString(ARG_TEAM_COMPETITION)!!

        // On a team click the ids go back under the two result keys with 299, the value of the
        // request code constant, as the result code, and finishing at once returns them to the
        // caller.
        val fragment = ICStandings.getStandings(competitions, optaId, competitionId, { teamId, compId ->
            val resultIntent = Intent().apply {
                putExtra(STANDINGS_LANDSCAPE_ACTIVITY_RESULT_TEAM_ID, teamId)
                putExtra(STANDINGS_LANDSCAPE_ACTIVITY_RESULT_COMPETITION_ID, compId)
            }
            setResult(STANDINGS_LANDSCAPE_ACTIVITY_REQUEST_CODE, resultIntent)
            finish()
        })

        // replace clears any fragment the system restored into the container after recreation, so
        // the one shown always carries this activity's click callback.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commit()

        // No result is set on this path, so the caller gets the default canceled result.
        findViewById<FloatingActionButton>(R.id.tablesPortraitButton).setOnClickListener { finish() }
    }

    companion object {
        const val STANDINGS_LANDSCAPE_ACTIVITY_REQUEST_CODE = 299
        const val STANDINGS_LANDSCAPE_ACTIVITY_RESULT_TEAM_ID = "team_id"
        const val STANDINGS_LANDSCAPE_ACTIVITY_RESULT_COMPETITION_ID = "comp_id"

        private const val ARG_COMPETITIONS = "arg_competitions"
        private const val ARG_OPTA_ID = "arg_opta_id"
        private const val ARG_TEAM_COMPETITION = "arg_competition_id"

        /**
         * The extra keys are private, so this builder is the way to fill the three extras onCreate
         * expects.
         */
        fun getStartIntent(context: Context, competitions: ArrayList<String>, optaId: String, teamCompetition: String): Intent {
            return Intent(context, StandingsLandscapeActivity::class.java).apply {
                putExtra(ARG_COMPETITIONS, competitions)
                putExtra(ARG_OPTA_ID, optaId)
                putExtra(ARG_TEAM_COMPETITION, teamCompetition)
            }
        }
    }
}
