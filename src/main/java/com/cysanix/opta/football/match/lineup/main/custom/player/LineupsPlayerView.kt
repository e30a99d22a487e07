/*
 * Renders one player as a tinted shirt with a number and name, plus icons for a goal, captaincy, a
 * booking and being subbed off, and passes clicks to onPlayerClicked. setup first hides every
 * event icon, then sets the click listener and loads the shirt image. It then hands the player to
 * a lazily built LineupsPlayerViewPresenter, which calls back into the ILineupsPlayerView methods
 * below to fill the view. Because the reset runs before the presenter sets anything, calling setup
 * again with another player clears icons left from the previous one. The name colour is read once
 * from XML attributes when the view is built.
 */
package com.cysanix.opta.football.match.lineup.main.custom.player

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belralin.icutils.utils.exceedsThreshold
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.football.core.Team
import com.cysanix.opta.football.core.models.Player
import com.cysanix.opta.football.match.R

class LineupsPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ILineupsPlayerView {

    /**
     * Created on the first setup call and kept for the life of the view, so every later player
     * goes through the same presenter.
     */
    private val presenter by lazy {
        LineupsPlayerViewPresenter(this@LineupsPlayerView)
    }

    /**
     * Invoked with the player last passed to setup; while null, clicks do nothing.
     */
    var onPlayerClicked: ((Player) -> Unit)? = null

    init {
        inflate(context, R.layout.opta__lineups_player_view, this)

        // Runs after inflation because it looks up the name TextView in the inflated layout.
        customise(context, attrs, defStyleAttr)
    }

    override fun setup(player: Player) {
        findViewById<ImageView>(R.id.player__booking_event).visibility = View.GONE
        findViewById<ImageView>(R.id.opta__player_sub_off_event).visibility = View.GONE
        findViewById<ImageView>(R.id.opta__player_goal_event).visibility = View.GONE
        findViewById<TextView>(R.id.opta__captain_tv).visibility = View.GONE

        this.setOnClickListener {
            onPlayerClicked?.invoke(player)
        }

        ICNetwork.getImageLoader()
            .load(R.drawable.opta__shirt)
            .into(findViewById<ImageView>(R.id.opta__player_shirt))

        presenter.setPlayer(player)
    }

    private fun customise(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.LineupsPlayerView, defStyleAttr, 0
        )

        // Falls back to the lineups default text colour when nameTextColor is not set in XML or
        // the style.
        findViewById<TextView>(R.id.opta__player_name_tv).setTextColor(
            typedArray.getColor(
                R.styleable.LineupsPlayerView_nameTextColor,
                ContextCompat.getColor(context, R.color.ic_opta_match_lineups_default_text_color)
            )
        )

        // The TypedArray must be recycled once read and not used afterwards.
        typedArray.recycle()
    }

    /**
     * Uses the team's primary colour when teamId is given and Team.fromId finds a team. Otherwise,
     * including when teamId is null, it uses the home or away tint resource chosen by isHome.
     */
    override fun getTintColor(teamId: String?, isHome: Boolean): Int {
        val resId = if (isHome) {
            R.color.ic_opta_match_lineups_player_home_tint_colour
        } else {
            R.color.ic_opta_match_lineups_player_away_tint_colour
        }

        return if (teamId != null) {
            Team.fromId(teamId)
                ?.primaryColor
                ?: ContextCompat.getColor(
                    context,
                    resId
                )
        } else {
            ContextCompat.getColor(context, resId)
        }
    }

    override fun setTintColor(color: Int) {
        findViewById<ImageView>(R.id.opta__player_shirt).tintPlayer(color)
    }

    override fun setShirtNumber(number: String) {
        findViewById<TextView>(R.id.opta__player_shirt_tv).text = number
    }

    override fun setShirtNumberColor(color: Int) {
        // The digits are gray when exceedsThreshold(color) is true for the shirt colour, and white
        // otherwise.
        if (exceedsThreshold(color)) {
            findViewById<TextView>(R.id.opta__player_shirt_tv).setTextColor(Color.GRAY)
        } else {
            findViewById<TextView>(R.id.opta__player_shirt_tv).setTextColor(Color.WHITE)
        }
    }

    override fun setName(name: String) {
        // An empty name hides the TextView instead of leaving a blank line; a later non-empty name
        // makes it visible again.
        if (name.isEmpty()) {
            findViewById<TextView>(R.id.opta__player_name_tv).visibility = View.GONE
        } else {
            with(findViewById<TextView>(R.id.opta__player_name_tv)) {
                visibility = View.VISIBLE
                text = name
            }
        }
    }

    override fun setGoal() {
        findViewById<ImageView>(R.id.opta__player_goal_event).visibility = View.VISIBLE
    }

    override fun setCaptain() {
        findViewById<TextView>(R.id.opta__captain_tv).visibility = View.VISIBLE
    }

    override fun setRedCard() {
        // Shares one ImageView with setYellowCard, so whichever is called last decides the icon
        // shown.
        with(findViewById<ImageView>(R.id.player__booking_event)) {
            setImageResource(R.drawable.opta__lineups_red_card_icon)
            visibility = View.VISIBLE
        }
    }

    override fun setYellowCard() {
        with(findViewById<ImageView>(R.id.player__booking_event)) {
            setImageResource(R.drawable.opta__lineups_yellow_card_icon)
            visibility = View.VISIBLE
        }
    }

    override fun setSubOn() {
        // Coming on as a substitute is not shown on this view
    }

    override fun setSubOff() {
        findViewById<ImageView>(R.id.opta__player_sub_off_event).visibility = View.VISIBLE
    }
}
