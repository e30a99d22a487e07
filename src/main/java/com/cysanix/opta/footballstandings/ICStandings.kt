/*
 * Entry point for the standings feature. The host calls init with its Application, then obtains
 * either a standings fragment or an intent for the landscape activity. A singleton holds the
 * Application and an optional team id, and builds the repository once, on demand, through a
 * private injection object.
 */
package com.cysanix.opta.footballstandings

import android.app.Application
import android.content.Context
import android.content.Intent
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.football.core.ICOptaFootballLegacy
import com.cysanix.opta.footballstandings.data.StandingsRepo
import com.cysanix.opta.footballstandings.data.StandingsService
import com.cysanix.opta.footballstandings.ui.StandingsFragment
import com.cysanix.opta.footballstandings.ui.StandingsLandscapeActivity

object ICStandings {

    /**
     * Must be set by init before standingsRepo is first read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var app: Application
    internal var optaTeamId: String? = null

    private object Injection {

        fun provideStandingsService(): StandingsService {
            // The base URL comes from the app's resources and the client from
            // ICOptaFootballLegacy, so both are fixed when the repository is first built.
            return ICNetwork.getService(
                    app.getString(R.string.standings_service_base_url),
                    StandingsService::class.java,
                    ICOptaFootballLegacy.optaClient)
        }

        fun provideStandingsRepo(): StandingsRepo {
            return StandingsRepo(
                    provideStandingsService()
            )
        }
    }

    /**
     * Built on first access and then reused; later calls to init do not rebuild it.
     */
    val standingsRepo by lazy {
        Injection.provideStandingsRepo()
    }

    fun getStandings(
        competitions: ArrayList<String>,
        optaId: String,
        teamCompetition: String,
        onRowClicked: ((league: String, rowId: String) -> Unit)? = null,
        showTeamNames: Boolean = true
    ): StandingsFragment {
        return StandingsFragment.newInstance(
                competitions,
                optaId,
                teamCompetition,
                onRowClicked,
                showTeamNames)
    }

    fun getLandscapeStandings(
        context: Context,
        competitions: ArrayList<String>,
        optaId: String,
        teamCompetition: String
    ): Intent {
        return StandingsLandscapeActivity.getStartIntent(context, competitions, optaId, teamCompetition)
    }

    fun init(app: Application, optaTeamId: String? = null) {
        this.app = app
        this.optaTeamId = optaTeamId
    }
}
