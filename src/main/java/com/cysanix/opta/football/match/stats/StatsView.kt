/*
 * Shows the two teams' match totals in a vertical layout inflated into this view, rebuilding the
 * rows on every setMatch. Possession comes first, shown as a percentage, followed by shots, shots
 * on target, corners and fouls. A side without stats, or a missing value, shows "-". When both
 * sides lack stats, the empty-state view is shown and no rows are added.
 */
package com.cysanix.opta.football.match.stats

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.core.models.TeamStats
import com.cysanix.opta.football.match.R

/**
 * The two teams' match totals side by side, one row per stat; no stats shows the empty message.
 */
class StatsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        // The layout is attached to this view, so the row container and the empty-state view are
        // then found by id on this view.
        inflate(context, R.layout.opta__stats, this)
    }

    fun setMatch(match: Match) {
        val home = match.homeTeam.teamStats
        val away = match.awayTeam.teamStats
        val rows = findViewById<LinearLayout>(R.id.opta__stats_container)
        // Old rows are removed first so that calling setMatch again does not stack a second set of
        // rows.
        rows.removeAllViews()
        findViewById<View>(R.id.opta__stats_empty_state_view).visibility = if (home == null && away == null) View.VISIBLE else View.GONE
        if (home == null && away == null) return
        // Possession 55 becomes "55%"; a null value stays null and addRow shows it as "-".
        addRow(rows, R.string.ic_opta_match_stats_possession, home?.possession?.let { "$it%" }, away?.possession?.let { "$it%" })
        listOf<Pair<Int, (TeamStats) -> Int?>>(
            R.string.ic_opta_match_stats_shots to { it.shots },
            R.string.ic_opta_match_stats_shots_on_target to { it.shotsOnTarget },
            R.string.ic_opta_match_stats_corners to { it.corners },
            R.string.ic_opta_match_stats_fouls to { it.fouls }
        ).forEach { (label, stat) ->
            addRow(rows, label, home?.let(stat)?.toString(), away?.let(stat)?.toString())
        }
    }

    private fun addRow(rows: LinearLayout, label: Int, home: String?, away: String?) {
        // Inflating without attaching gives the row the container's layout params; addView then
        // adds it once.
        val row = LayoutInflater.from(context).inflate(R.layout.opta__stat_row, rows, false)
        row.findViewById<TextView>(R.id.opta__stat_label_tv).setText(label)
        row.findViewById<TextView>(R.id.opta__stat_home_tv).text = home ?: "-"
        row.findViewById<TextView>(R.id.opta__stat_away_tv).text = away ?: "-"
        rows.addView(row)
    }
}
