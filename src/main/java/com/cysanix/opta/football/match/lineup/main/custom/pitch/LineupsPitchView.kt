/*
 * A ConstraintLayout that draws a pitch image with one formation layout per team on top of it. On
 * creation it inflates its own layout and loads the pitch drawable through the network module's
 * image loader, with a low-resolution placeholder. setup forwards to a presenter, which calls back
 * setHomeFormation and setAwayFormation. Each of these fills a ViewStub with the given layout
 * resource, inflates it and binds the reordered players by formation code. updateFormation then
 * shows one team's formation and hides the other.
 */
package com.cysanix.opta.football.match.lineup.main.custom.pitch

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.football.core.models.Player
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.lineup.data.LineupsPitchRepository

class LineupsPitchView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ILineupsPitchView {

    /**
     * The presenter is created on the first setup call, not during construction.
     */
    private val presenter: LineupsPitchPresenter by lazy {
        LineupsPitchPresenter(this, LineupsPitchRepository())
    }

    /**
     * This is null until that side's stub is inflated; while it is null, updateFormation leaves
     * that side alone.
     */
    private var homeFormationView: View? = null
    private var awayFormationView: View? = null

    init {
        inflate(context, R.layout.opta__layout_pitch_view, this)

        findViewById<ImageView>(R.id.opta__pitch_iv)
                .let {
                    ICNetwork.getImageLoader().load(R.drawable.opta__pitch)
                            .placeholder(R.drawable.opta__pitch_lowres)
                            .into(it)
                }
    }

    override fun setup(homeTeamLineup: String?, homeStarters: List<Player>, awayTeamLineup: String?, awayStarters: List<Player>) {
        presenter.setup(homeTeamLineup, homeStarters, awayTeamLineup, awayStarters)
    }

    override fun setAwayFormation(layout: Int, formation: String?, awayPlayers: List<Player>) {
        // The layout resource must be set before inflate(), which swaps the stub for the inflated
        // view and returns that view.
        awayFormationView = findViewById<ViewStub>(R.id.opta__away_formation_stub)
                .apply {
                    layoutResource = layout
                }
                .inflate()
        awayFormationView?.run {
            setFormation(this, formation, awayPlayers)
        }
    }

    override fun setHomeFormation(layout: Int, formation: String?, homePlayers: List<Player>) {
        homeFormationView = findViewById<ViewStub>(R.id.opta__home_formation_stub)
                .apply {
                    layoutResource = layout
                }
                .inflate()
        homeFormationView?.run {
            setFormation(this, formation, homePlayers)
        }
    }

    /**
     * Covers the same 23 codes as the presenter's getPlayers; an unmatched or null code binds
     * nothing. Each setter receives the list in the order built by the presenter method of the
     * same code.
     */
    private fun setFormation(view: View, formationString: String?, players: List<Player>) {
        when (formationString) {
            "3142" -> LineupsPitchViewExtension.set3142(view, players)
            "3241" -> LineupsPitchViewExtension.set3241(view, players)
            "3331" -> LineupsPitchViewExtension.set3331(view, players)
            "3412" -> LineupsPitchViewExtension.set3412(view, players)
            "3421" -> LineupsPitchViewExtension.set3421(view, players)
            "343" -> LineupsPitchViewExtension.set343(view, players)
            "343d" -> LineupsPitchViewExtension.set343d(view, players)
            "3511" -> LineupsPitchViewExtension.set3511(view, players)
            "352" -> LineupsPitchViewExtension.set352(view, players)
            "41212" -> LineupsPitchViewExtension.set41212(view, players)
            "4132" -> LineupsPitchViewExtension.set4132(view, players)
            "4141" -> LineupsPitchViewExtension.set4141(view, players)
            "4222" -> LineupsPitchViewExtension.set4222(view, players)
            "4231" -> LineupsPitchViewExtension.set4231(view, players)
            "4240" -> LineupsPitchViewExtension.set4240(view, players)
            "4312" -> LineupsPitchViewExtension.set4312(view, players)
            "4321" -> LineupsPitchViewExtension.set4321(view, players)
            "433" -> LineupsPitchViewExtension.set433(view, players)
            "4411" -> LineupsPitchViewExtension.set4411(view, players)
            "442" -> LineupsPitchViewExtension.set442(view, players)
            "451" -> LineupsPitchViewExtension.set451(view, players)
            "532" -> LineupsPitchViewExtension.set532(view, players)
            "541" -> LineupsPitchViewExtension.set541(view, players)
        }
    }

    /**
     * INVISIBLE, unlike GONE, keeps the hidden formation in the layout, so switching teams does
     * not re-lay out the pitch. If no formation has been inflated yet, this call has no effect.
     */
    override fun updateFormation(homeTeamSelected: Boolean) {
        if (homeTeamSelected) {
            homeFormationView?.visibility = View.VISIBLE
            awayFormationView?.visibility = View.INVISIBLE
        } else {
            homeFormationView?.visibility = View.INVISIBLE
            awayFormationView?.visibility = View.VISIBLE
        }
    }
}
