/*
 * setMatch rebuilds the list on every call. It clears the rows, keeps the events whose type
 * iconFor maps, shows the empty message when none remain, and then inflates one row per event with
 * the minute, an icon and the names. iconFor both filters the events and chooses the drawable, so
 * a new event type appears only once it is listed there. describe picks which nested details
 * supply the names.
 */
package com.cysanix.opta.football.match.events

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cysanix.opta.football.core.models.Event
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.match.R

/**
 * The match's goals, cards and substitutions in order, home side on the left and away on the
 * right; an empty list shows the empty message.
 */
class EventsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        inflate(context, R.layout.opta__events, this)
    }

    fun setMatch(match: Match) {
        val rows = findViewById<LinearLayout>(R.id.opta__events_container)
        // Clearing first means repeated calls replace the rows instead of adding to them.
        rows.removeAllViews()
        // A null list counts as empty, and keeping only the events that have an icon is why the !!
        // below never sees null.
        val events = match.events.orEmpty().filter { iconFor(it) != null }
        findViewById<View>(R.id.opta__events_empty_state_view).visibility = if (events.isEmpty()) View.VISIBLE else View.GONE
        // Minute 45 reads as 45'. An away-team event aligns to END, and any other teamId, null
        // included, aligns to START.
        events.forEach { event ->
            val row = LayoutInflater.from(context).inflate(R.layout.opta__event_row, rows, false)
            row.findViewById<TextView>(R.id.opta__event_time_tv).text = "${event.minute}'"
            row.findViewById<ImageView>(R.id.opta__event_icon).setImageResource(iconFor(event)!!)
            row.findViewById<TextView>(R.id.opta__event_player_tv).text = describe(event)
            (row as LinearLayout).gravity = if (event.teamId == match.awayTeam.id) Gravity.END else Gravity.START
            rows.addView(row)
        }
    }

    /**
     * For a booking, sentOff true gives the red card, while false or missing details give the
     * yellow card.
     */
    private fun iconFor(event: Event): Int? = when (event.type) {
        "goal" -> R.drawable.opta__football_icon
        "penalty" -> R.drawable.opta__penalty_icon
        "owngoal" -> R.drawable.opta__own_goal_icon
        "booking" -> if (event.bookingDetails?.sentOff == true) R.drawable.opta__red_card_icon else R.drawable.opta__yellow_card_icon
        "substitution" -> R.drawable.opta__substitute_icon
        else -> null
    }

    /**
     * A substitution reads "on / off" with a missing side left blank, e.g. " / B". Goals,
     * penalties and own goals all read goalDetails.
     */
    private fun describe(event: Event): String = when (event.type) {
        "booking" -> event.bookingDetails?.player?.formationName.orEmpty()
        "substitution" -> event.substitutionDetails?.let {
            "${it.playerOn?.formationName.orEmpty()} / ${it.playerOff?.formationName.orEmpty()}"
        }.orEmpty()
        else -> event.goalDetails?.player?.formationName.orEmpty()
    }
}
