/*
 * Shows a list of Player items in a RecyclerView, one row per player, with the row layout chosen
 * by a boolean resource. Each view holder fills in shirt number, position, name and photo from its
 * player and passes row clicks to the optional callback given to the adapter. Assigning a new
 * players list redraws every row.
 */
package com.cysanix.opta.football.players

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.football.core.models.Player
import androidx.core.content.ContextCompat

/**
 * The callback may be null; rows still get a click listener, but clicks then do nothing.
 */
class PlayersRecyclerViewAdapter(val callback: ((Player) -> Unit)? = null) :
    RecyclerView.Adapter<PlayersRecyclerViewAdapter.PlayerViewHolder>() {

    var players: List<Player> = emptyList()
        set(value) {
            field = value
            // There is no diffing: any assignment, even of the same list, rebinds all rows.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return players.size
    }

    override fun onBindViewHolder(holder: PlayerViewHolder, position: Int) {
        holder.bind(players[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerViewHolder {
        // The boolean resource is read each time a holder is created, so resource qualifiers can
        // switch between the two row layouts without code changes.
        val layout =
            if (parent.context.resources.getBoolean(R.bool.ic_opta_players_default_item)) R.layout.opta__player
            else R.layout.opta__player_alternate
        val view = LayoutInflater.from(parent.context)
            .inflate(layout, parent, false)

        return PlayerViewHolder(view)
    }

    inner class PlayerViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        // region Views
        private fun setImage(player: Player) {
            val drawable = ContextCompat.getDrawable(view.context,
                    R.drawable.ic_opta_player_placeholder)
            // The image URL is formatted from a string resource with playerId, falling back to id
            // when playerId is null.
            val request = ICNetwork.getImageLoader().load(view.context.getString(R.string.opta__player_image_url, player.playerId ?: player.id))
            // The placeholder and fit are applied only when the drawable resolves; otherwise the
            // image loads without them.
            drawable?.let {
                request.placeholder(it).fit()
            }
            request.into(view.findViewById<ImageView>(R.id.opta__player_iv))
        }

        private fun setName(player: Player) {
            view.findViewById<TextView>(R.id.opta__player_name_tv).text = player.formationName
        }

        private fun setNumber(player: Player) {
            view.findViewById<TextView>(R.id.opta__shirt_number_tv)
                    .apply {
                        text = player.shirtNumber?.toString()
                        // A missing shirt number is GONE and takes no space, unlike a missing
                        // position below, which is INVISIBLE and keeps its space.
                        visibility = if (player.shirtNumber != null) View.VISIBLE else View.GONE
                    }
        }

        private fun setPosition(player: Player) {
            view.findViewById<TextView>(R.id.opta__player_position_tv)
                    .apply {
                        text = player.position
                        visibility = if (player.position != null) View.VISIBLE else View.INVISIBLE
                    }
        }
        // endregion

        fun bind(player: Player) {
            setNumber(player)
            setPosition(player)
            setName(player)
            setImage(player)
            // The listener is set again on every bind, so a recycled holder reports the player it
            // currently shows, not an earlier one.
            view.setOnClickListener {
                callback?.invoke(player)
            }
        }
    }
}
