/*
 * Shows one competition's league table, fetched from StandingsService over RxJava, and switches
 * between loading, error, empty and table states. The competition, highlighted team and preview
 * flag come from XML attributes at construction or from setup, and every load first disposes the
 * previous request so only the newest response is shown. A request still running when the view
 * leaves the window is cancelled and repeated when it is attached again. In preview mode the table
 * is cut to five rows around the team before it reaches the adapter, and the companion's
 * movementDrawable picks the icon for a team's change in position.
 */
package com.cysanix.opta.footballstandings.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.Space
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.football.core.ICOptaFootballLegacy
import com.cysanix.opta.footballstandings.R
import com.cysanix.opta.footballstandings.StandingsRecyclerViewAdapter
import com.cysanix.opta.footballstandings.data.StandingsService
import com.cysanix.opta.footballstandings.models.StandingsData
import com.cysanix.opta.footballstandings.models.StandingsTeam
import io.reactivex.disposables.Disposable
import logging.Logger
import app.scheduler.Schedulers

class StandingsView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    /**
     * The current standings request, kept so a new load or detaching can cancel it.
     */
    private var standingsDisposable: Disposable? = null
    /**
     * True only after detaching cancelled a live request, telling onAttachedToWindow to load
     * again.
     */
    private var reloadOnAttach = false

    /**
     * Team whose row the adapter highlights and around which preview mode centres its window.
     */
    var teamId: String? = null

    var preview: Boolean = false

    var showMovement: Boolean = true

    /**
     * Loading does nothing while this is null.
     */
    var competitionId: String? = null

    var onClick: ((teamId: String) -> Unit)? = null

    init {
        inflate(context, R.layout.opta__standings, this)

        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.StandingsView, 0, 0)
        teamId = a.getString(R.styleable.StandingsView_teamId)
        preview = a.getBoolean(R.styleable.StandingsView_preview, false)
        competitionId = a.getString(R.styleable.StandingsView_competitionId)
        a.recycle()

        // Loads right away when the XML sets competitionId, otherwise waits for setup;
        // showMovement has no attribute and stays true here.
        loadStandings()
    }

    /**
     * Sets the table to show and loads it.
     */
    fun setup(competitionId: String, teamId: String, preview: Boolean, showMovement: Boolean) {
        // All four values are set before loading so the request and the rendering after it use the
        // new configuration.
        this.competitionId = competitionId
        this.teamId = teamId
        this.preview = preview
        this.showMovement = showMovement
        loadStandings()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (reloadOnAttach) loadStandings()
    }

    override fun onDetachedFromWindow() {
        // Only a request still live at detach is cancelled and flagged; one already disposed
        // leaves reloadOnAttach false.
        standingsDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
                reloadOnAttach = true
            }
        }
        super.onDetachedFromWindow()
    }

    private fun loadStandings() {
        // Disposing the old request first stops a slow response for an earlier competition from
        // rendering over the new one.
        competitionId?.let { competition ->
            standingsDisposable?.dispose()
            reloadOnAttach = false
            // A service is built per load from the base URL in resources and the shared Opta
            // client; the request runs on the io scheduler and results are delivered on the main
            // thread, where the views are changed.
            standingsDisposable = ICNetwork.getService(
                context.getString(R.string.opta__base_url),
                StandingsService::class.java,
                ICOptaFootballLegacy.optaClient
            ).standings(competition)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .doOnSubscribe {
                    findViewById<View>(R.id.opta__loadingState).visibility =
                        View.VISIBLE
                }
                .subscribe({
                    onStandingsLoaded(it.data)
                }, {
                    // Failures are logged and swap the loading indicator for the error state.
                    Logger.e(it, "Error requesting standings")
                    onStandingsError()
                })
        }
    }

    private fun onStandingsError() {
        findViewById<View>(R.id.opta__loadingState).visibility =
            View.GONE
        findViewById<View>(R.id.opta__errorState).visibility =
            View.VISIBLE
    }

    private fun onStandingsLoaded(standingsData: StandingsData) {
        // The preview trim runs first, so the emptiness check and the adapter both see the trimmed
        // team list.
        parseStandings(standingsData)

        findViewById<View>(R.id.opta__loadingState).visibility =
            View.GONE
        findViewById<View>(R.id.opta__errorState).visibility =
            View.GONE

        // Only the first group decides emptiness: a missing group or a null or empty team list
        // shows the empty state and hides header and list.
        if (standingsData.groups.firstOrNull()?.teams.isNullOrEmpty()) {
            findViewById<View>(R.id.opta__emptyState).visibility = View.VISIBLE
            findViewById<View>(R.id.opta__standingsHeader).visibility =
                View.GONE
            findViewById<RecyclerView>(R.id.opta__recycler).visibility =
                View.GONE
        } else {
            findViewById<View>(R.id.opta__emptyState).visibility = View.GONE
            findViewById<View>(R.id.opta__standingsHeader).visibility =
                View.VISIBLE
            // The header's movement space follows showMovement, the same flag the adapter
            // receives.
            findViewById<Space>(R.id.opta__movement_iv_space).visibility =
                if (showMovement) View.VISIBLE else View.GONE
            findViewById<RecyclerView>(R.id.opta__recycler).visibility =
                View.VISIBLE
            // Layout manager and adapter are rebuilt on every successful load.
            findViewById<RecyclerView>(R.id.opta__recycler).layoutManager =
                LinearLayoutManager(context)
            findViewById<RecyclerView>(R.id.opta__recycler).adapter =
                StandingsRecyclerViewAdapter(standingsData, onClick, teamId, showMovement)
        }
    }

    private fun parseStandings(standingsData: StandingsData) {
        if (preview) {
            // For 20 teams: index 10 gives rows 8 to 12; index 1 or a missing team (-1) gives 0 to
            // 4; index 18 or 19 gives 15 to 19; in a three-team table index 1 gives 0 to 4, then
            // cut to 0 to 2 below.
            val numberOfTeams = standingsData.groups.first().teams.count()
            val positionOfTeam = standingsData.groups.first().teams.indexOfFirst { team ->
                team.teamId == teamId
            }
            var newLower = positionOfTeam - 2
            var newUpper = positionOfTeam + 2
            /* Five team window around the team, moved down to the top of the table
             * (also when no position is known) or up to the bottom of the table. */
            if (newLower < 0) {
                newLower = 0
                newUpper = 4
            } else if (positionOfTeam >= numberOfTeams - 2) {
                newLower = numberOfTeams - 5
                newUpper = numberOfTeams - 1
            }
            // Keep the window inside tables with fewer than five teams
            newLower = newLower.coerceAtLeast(0)
            newUpper = newUpper.coerceAtMost(numberOfTeams - 1)
            // The window replaces the first group's teams in the data object itself, so the
            // adapter receives only those rows.
            standingsData.groups.first().teams =
                standingsData.groups.first().teams.subList(newLower, newUpper + 1)
        }
    }

    companion object {
        val StandingsTeam.movementDrawable: Int
            get() {
                val position = position
                // Movement is positionStartDay minus position: 5 then 3 gives 2, a green up arrow;
                // 3 then 5 gives -2, a red down arrow; an equal or null starting position gives
                // the grey bar.
                val drawable = when (val movement = positionStartDay?.minus(position)) {
                    null -> R.drawable.ic_bar_grey_24dp
                    else -> when {
                        movement > 0 -> R.drawable.ic_expand_less_green_24dp
                        movement < 0 -> R.drawable.ic_expand_more_red_24dp
                        else -> R.drawable.ic_bar_grey_24dp
                    }
                }
                return drawable
            }
    }
}
