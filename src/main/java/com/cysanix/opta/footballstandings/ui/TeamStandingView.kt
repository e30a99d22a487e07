/*
 * Shows one team's league position, points, movement icon and crest inside an inflated layout.
 * Assigning competitionId starts a standings request on the io scheduler, and the result is
 * delivered on the main thread to onStandingsLoaded, which finds the team by teamId and fills the
 * views. Detaching cancels a subscription that is not yet disposed and flags it, so the request is
 * sent again on the next attach. teamId is read only when a response arrives, so it must be set by
 * then.
 */
package com.cysanix.opta.footballstandings.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.football.core.ICOptaFootballLegacy
import com.cysanix.opta.footballstandings.R
import com.cysanix.opta.footballstandings.data.StandingsService
import com.cysanix.opta.footballstandings.models.StandingsData
import androidx.appcompat.content.res.AppCompatResources
import io.reactivex.disposables.Disposable
import logging.Logger

class TeamStandingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * The current standings subscription, replaced each time a non-null competition id is
     * assigned.
     */
    private var standingsDisposable: Disposable? = null
    /**
     * True only after a detach cancelled a live subscription; cleared when a new request starts.
     */
    private var reloadOnAttach = false

    // Setting a competition id triggers loading of the standings
    var competitionId: String? = null
        set(value) {
            field = value
            // Assigning null stores it but leaves any running request and the views already shown
            // untouched.
            value?.let {
                // Cancels the previous request so a late response for an older competition cannot
                // overwrite the views.
                standingsDisposable?.dispose()
                reloadOnAttach = false
                standingsDisposable = ICNetwork.getService(
                    context.getString(R.string.opta__base_url),
                    StandingsService::class.java,
                    ICOptaFootballLegacy.optaClient
                ).standings(it)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({
                        onStandingsLoaded(it.data)
                    }, {
                        // Errors are only logged; the views are left as they were.
                        Logger.d(it, "Error requesting standings")
                    })
            }
        }

    var teamId: String? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (reloadOnAttach) {
            reloadOnAttach = false
            // Assigning the property to itself runs the setter again, which sends a fresh request.
            this.competitionId = this.competitionId
        }
    }

    override fun onDetachedFromWindow() {
        standingsDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
                // Set only when the subscription was still live, so a reload is never scheduled
                // after it is already disposed.
                reloadOnAttach = true
            }
        }
        super.onDetachedFromWindow()
    }

    init {
        inflate(context, R.layout.opta__club_standing, this)

        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.TeamStandingView, 0, 0)
        // This starts a request before teamId is read on the next line, which works because teamId
        // is used only when the response arrives.
        competitionId = a.getString(R.styleable.TeamStandingView_competitionId)
        teamId = a.getString(R.styleable.TeamStandingView_teamId)
        a.recycle()
    }

    private fun onStandingsLoaded(data: StandingsData) {
        // Returns without touching the views if no group or no matching team is found.
        val currentGroup = data.getCurrentGroup(teamId) ?: return
        val team = currentGroup.teams?.find { it.teamId == teamId } ?: return

        // For example, position 22 gives "22nd" and position 12 gives "12th".
        val position = "${team.position}${getOrdinalSuffix(team.position)}"
        val points = "${team.points}pts"

        findViewById<TextView>(R.id.opta__current_position_tv).apply {
            text = position
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.opta__current_position_label_tv).apply {
            visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.opta__current_points_tv).apply {
            text = points
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.opta__current_points_label_tv).apply {
            visibility = View.VISIBLE
        }

        findViewById<ImageView>(R.id.opta__movement_iv).apply {
            setImageDrawable(AppCompatResources.getDrawable(context, StandingsView.run { team.movementDrawable }))
            visibility = View.VISIBLE
        }

        ICNetwork.getImageLoader().load(
            team.imageUrls?.default
        ).into(findViewById<ImageView>(R.id.opta__crest_iv))
    }

    /**
     * For 113, j is 3 but k is 13, so the result is "th"; 23 gives "rd". Negative numbers give
     * negative remainders and so always get "th".
     */
    fun getOrdinalSuffix(number: Int): String {
        val j = number % 10
        val k = number % 100
        return when {
            j == 1 && k != 11 -> "st"
            j == 2 && k != 12 -> "nd"
            j == 3 && k != 13 -> "rd"
            else -> "th"
        }
    }

    /**
     * The response is posted to the main thread later, so teamId is already assigned when it is
     * read.
     */
    fun setup(competitionId: String, teamId: String) {
        this.competitionId = competitionId
        this.teamId = teamId
    }
}
