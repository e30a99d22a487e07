/*
 * Binds a list of players to rows, each showing a LineupsPlayerView and an optional substitution
 * label built from the player's substituting value. Assigning substitutions redraws every row.
 * Because holders are reused, each bind sets the player view and the label's visibility afresh.
 */
package com.cysanix.opta.football.match.lineup.main.detail

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.opta.football.core.models.Player
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.lineup.main.custom.player.LineupsPlayerView

class LineupsFormationSubsAdapter : RecyclerView.Adapter<LineupsFormationSubsAdapter.LineupsFormationSubsViewHolder>() {
    /**
     * The setter notifies a full data change on every assignment, even when the same list is set
     * again.
     */
    var substitutions: List<Player> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = substitutions.size

    override fun onBindViewHolder(holder: LineupsFormationSubsViewHolder, position: Int) {
        holder.bind(substitutions[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineupsFormationSubsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.opta__layout_lineups_formation_sub,
            parent,
            false
        )

        return LineupsFormationSubsViewHolder(view)
    }

    inner class LineupsFormationSubsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(player: Player) {
            setPlayer(player)
            setSubstitution(player)
        }

        private fun setPlayer(player: Player) {
            itemView.findViewById<LineupsPlayerView>(R.id.player_view).setup(player)
        }

        @SuppressLint("SetTextI18n")
        private fun setSubstitution(player: Player) {
            val subOff = itemView.findViewById<TextView>(R.id.sub_off_tv)

            player.substituting?.let {
                // With first 67 and second "X", this reads "X (67')". The text is built without
                // localisation, hence the lint suppression.
                subOff.text = "${it.second} (${it.first}')"
                subOff.visibility = View.VISIBLE
            } ?: run { subOff.visibility = View.GONE }
        }
    }
}
