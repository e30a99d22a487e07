/*
 * Renders each team of one standings group as a row in a RecyclerView list. The item count and
 * every bound row both take their group from standingsData.getCurrentGroup(teamId). On each bind,
 * the holder reads a theme style and picks text and background colors from the team's
 * qualification type. It then fills the row's text views, the movement icon and the crest. teamId
 * selects the group and also marks the row to highlight when the style enables that, and onClick
 * receives the tapped row's team id.
 */
package com.cysanix.opta.footballstandings

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.res.ResourcesCompat
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.footballstandings.models.StandingsData
import com.cysanix.opta.footballstandings.ui.StandingsView
import androidx.core.content.ContextCompat

/**
 * showMovement is read only when a holder is created, and teamId drives both group selection and
 * the highlight check, so neither should change once rows exist.
 */
class StandingsRecyclerViewAdapter(
    private val standingsData: StandingsData,
    private var onClick: ((String) -> Unit)?,
    val teamId: String?,
    val showMovement: Boolean) :
    RecyclerView.Adapter<StandingsRecyclerViewAdapter.StandingViewHolder>() {

    override fun getItemCount(): Int {
        // Returns 0 when there is no current group or its teams list is null, so no rows are bound
        // in that case.
        return standingsData.getCurrentGroup(teamId)?.teams?.size ?: 0
    }

    override fun onBindViewHolder(holder: StandingViewHolder, position: Int) {
        holder.bind(standingsData, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StandingViewHolder {
        // Passing parent with attachToRoot false lets the layout params resolve against the
        // RecyclerView while leaving the attaching to the RecyclerView itself.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.opta__standing, parent, false)

        return StandingViewHolder(view)
    }

    /**
     * Declared inner so bind and init can read the adapter's showMovement, teamId and onClick.
     */
    inner class StandingViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        init {
            // Visibility is set once per holder because showMovement is fixed for the adapter;
            // bind only swaps the drawable.
            val movementIv = view.findViewById<ImageView>(R.id.opta__movement_iv)
            movementIv.visibility = if (showMovement) { View.VISIBLE } else { View.GONE }
        }

        fun bind(standingsData: StandingsData, position: Int) {
            val typedValue = TypedValue()
            // The resolved standingsStyle resource id lands in typedValue.data and is the style
            // read from below.
            view.context.theme.resolveAttribute(R.attr.standingsStyle, typedValue, true)

            // pull out the style values from the theme
            val attrs = intArrayOf(R.attr.standingPositionDefaultColor,
                    R.attr.standingPositionDefaultTextColor,
                    R.attr.standingPositionOneColor,
                    R.attr.standingPositionOneTextColor,
                    R.attr.standingPositionTwoColor,
                    R.attr.standingPositionTwoTextColor,
                    R.attr.standingPositionThreeColor,
                    R.attr.standingPositionThreeTextColor,
                    R.attr.standingAppTeamHighlightColor,
                    R.attr.standingHighlightAppTeam,
                    R.attr.standingTextStyleOverrideTeams,
                    R.attr.standingTextStyleOverrideFont,
                    R.attr.standingTextStyleOverrideAllCaps,
                    R.attr.standingTextStyleOverrideBold).copyOf()

            // The returned values follow the order of attrs, which is why each read uses
            // attrs.indexOf; for example standingPositionOneColor is read at index 2.
            val obtainedAttributes = view.context.theme.obtainStyledAttributes(typedValue.data, attrs)

            // color and backgroundColor start at the default tier and are vars because the
            // qualification switch below may overwrite them; every color falls back to a resource
            // color or black when the style omits it.
            var backgroundColor: Int = obtainedAttributes.getColor(attrs.indexOf(R.attr.standingPositionDefaultColor),
                ContextCompat.getColor(view.context, R.color.opta__standing_position_color_default))
            var color: Int = obtainedAttributes.getColor(attrs.indexOf(R.attr.standingPositionDefaultTextColor),
                Color.BLACK)

            val positionOneBackgroundColor: Int = obtainedAttributes.getColor(attrs.indexOf(R.attr.standingPositionOneColor),
                ContextCompat.getColor(view.context, R.color.opta__standing_position_color_one))
            val positionOneColor: Int = obtainedAttributes.getColor(attrs.indexOf(R.attr.standingPositionOneTextColor),
                Color.BLACK)

            val positionTwoBackgroundColor: Int = obtainedAttributes.getColor(attrs.indexOf(R.attr.standingPositionTwoColor),
                ContextCompat.getColor(view.context, R.color.opta__standing_position_color_two))
            val positionTwoColor: Int = obtainedAttributes.getColor(attrs.indexOf(R.attr.standingPositionTwoTextColor),
                Color.BLACK)

            val positionThreeBackgroundColor: Int = obtainedAttributes.getColor(attrs.indexOf(R.attr.standingPositionThreeColor),
                ContextCompat.getColor(view.context, R.color.opta__standing_position_color_three))
            val positionThreeColor: Int = obtainedAttributes.getColor(attrs.indexOf(R.attr.standingPositionThreeTextColor),
                Color.BLACK)

            val hightlightColor: Int = obtainedAttributes.getColor(attrs.indexOf(R.attr.standingAppTeamHighlightColor),
                ContextCompat.getColor(view.context, R.color.opta__standing_app_team_highlight_color))
            val highlightApteTeam = obtainedAttributes.getBoolean(attrs.indexOf(R.attr.standingHighlightAppTeam), false)

            val extraTeamsAttribute: String? = obtainedAttributes.getString(attrs.indexOf(R.attr.standingTextStyleOverrideTeams))
            // Splits on commas without trimming, so each entry must equal a team id exactly,
            // including any spaces.
            val extraTeams: List<String>? = extraTeamsAttribute?.split(",")

            obtainedAttributes.getString(attrs.indexOf(R.attr.standingTextStyleOverrideFont))
            val allCaps = obtainedAttributes.getBoolean(attrs.indexOf(R.attr.standingTextStyleOverrideAllCaps), false)
            val bold = obtainedAttributes.getBoolean(attrs.indexOf(R.attr.standingTextStyleOverrideBold), false)

            // Every value is read before this recycle, since a TypedArray must not be used after
            // it is recycled.
            obtainedAttributes.recycle()

            // Falls back to the first group when no current group is found; position indexes that
            // group's teams list.
            val standingGroup = standingsData.getCurrentGroup(teamId) ?: standingsData.groups.first()
            val standing = standingGroup.teams[position]

            // The listener is replaced on every bind, so a recycled row reports its current team
            // id.
            view.setOnClickListener {
                onClick?.invoke(standing.teamId)
            }

            // Only the first qualification matching the team counts; with none, the default colors
            // stay.
            val qualification = standingsData.competition.qualifications?.firstOrNull { it.teamId == standing.teamId }
            // Type matching ignores case. Champions league types map to tier one, europa_cup to
            // tier two and relegation to tier three, and any other type keeps the defaults.
            when (qualification?.type?.lowercase()) {
                "champions_league_qualifying", "champions_league" -> {
                    color = positionOneColor
                    backgroundColor = positionOneBackgroundColor
                }
                "relegation" -> {
                    color = positionThreeColor
                    backgroundColor = positionThreeBackgroundColor
                }
                "promotion" -> {
                    // A reason of "PLAY_OFF" gives tier two colors; any other reason, such as
                    // "automatic", gives tier one.
                    val reason = qualification.reason!!.lowercase()
                    if (reason != "play_off") {
                        color = positionOneColor
                        backgroundColor = positionOneBackgroundColor
                    } else {
                        color = positionTwoColor
                        backgroundColor = positionTwoBackgroundColor
                    }
                }
                "europa_cup" -> {
                    color = positionTwoColor
                    backgroundColor = positionTwoBackgroundColor
                }
            }

            // The highlight replaces only the background, so the text keeps the color chosen from
            // the qualification.
            if (highlightApteTeam && standing.teamId == teamId) {
                view.setBackgroundColor(hightlightColor)
            } else {
                view.setBackgroundColor(backgroundColor)
            }

            view.findViewById<TextView>(R.id.opta__position_tv).apply {
                text = standing.position.toString()
            }.setTextColor(color)

            view.findViewById<TextView>(R.id.opta__team_tv).apply {
                // The short name is shown only when this team equals ICStandings.optaTeamId and
                // the boolean resource is true; otherwise the full name is used.
                text = if (ICStandings.optaTeamId == standing.teamId && resources.getBoolean(R.bool.ic_opta_use_current_team_short_name)) standing.shortName else standing.name
            }.apply {
                // Decide if the team is eligble for text overriding
                val isExtraTeam = extraTeams?.contains(standing.teamId) ?: false
                // This is assigned on every bind, so a recycled row that was an extra team has its
                // caps reset.
                isAllCaps = allCaps && isExtraTeam

                if (isExtraTeam) {
                    // The first call loads the alternate font, and the second reapplies that same
                    // typeface through the typeface getter with bold or normal style.
                    setTypeface(ResourcesCompat.getFont(context, R.font.ic_opta_standings_alternate_font_path))
                    setTypeface(typeface, if (bold) {
                        Typeface.BOLD
                    } else {
                        Typeface.NORMAL
                    })
                } else {
                    // Non-extra rows are set back to the default font, so they do not keep the
                    // alternate font from an earlier bind.
                    setTypeface(ResourcesCompat.getFont(context, R.font.ic_opta_standings_default_font_path))
                }
            }.setTextColor(color)

            view.findViewById<TextView>(R.id.opta__played_tv).apply {
                text = standing.played.toString()
            }.setTextColor(color)

            // The wins, draws, losses and goals views are looked up with safe calls, so a layout
            // without them is tolerated; the position, team, played, goal difference and points
            // views must exist.
            view.findViewById<TextView>(R.id.opta__wins_tv)?.apply {
                text = standing.won.toString()
            }?.setTextColor(color)

            view.findViewById<TextView>(R.id.opta__draws_tv)?.apply {
                text = standing.drawn.toString()
            }?.setTextColor(color)

            view.findViewById<TextView>(R.id.opta__losses_tv)?.apply {
                text = standing.lost.toString()
            }?.setTextColor(color)

            view.findViewById<TextView>(R.id.opta__goals_for_tv)?.apply {
                text = standing.goalsFor.toString()
            }?.setTextColor(color)

            view.findViewById<TextView>(R.id.opta__goals_against_tv)?.apply {
                text = standing.goalsAgainst.toString()
            }?.setTextColor(color)

            view.findViewById<TextView>(R.id.opta__goal_diff_tv).apply {
                text = standing.goalDifference.toString()
            }.setTextColor(color)

            view.findViewById<TextView>(R.id.opta__points_tv).apply {
                text = standing.points.toString()
            }.setTextColor(color)

            // movementDrawable is resolved inside StandingsView's scope, and the drawable is set
            // even when the icon is hidden.
            view.findViewById<ImageView>(R.id.opta__movement_iv)
                    .setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(view.context, StandingsView.run { standing.movementDrawable }))

            // The placeholder crest is shown until the image loader fills the crest view from the
            // default image URL.
            ICNetwork.getImageLoader().load(standing.imageUrls?.default)
                    .placeholder(R.drawable.opta__crest_placeholder)
                    .into(view.findViewById<ImageView>(R.id.opta__crest_iv))
        }
    }
}
