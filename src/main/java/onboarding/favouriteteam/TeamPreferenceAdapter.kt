/*
 * Renders favourite-team items as rows, each with a crest image, the team name and a highlight
 * when the team is selected. Taps are passed to the callback given in the constructor. Lists
 * arrive through submitList and are diffed by id and by full equality. A change to an item's
 * isSelected therefore makes the row rebind with the other style.
 */
package onboarding.favouriteteam

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.favourites.mapper.FavouriteInternationalTeamItem as FavouriteTeamItem
import com.cysanix.football.watford.R.id as ViewIds
import app.imageloader.ImageSource
import app.imageloader.loadUrl
import com.cysanix.football.watford.R
import java.util.concurrent.Executors

/**
 * Diffing runs on a single background thread shared by every instance of this adapter, so submitted lists are diffed
 * one at a time, off the main thread.
 */
class TeamPreferenceAdapter(
    private val onTeamClicked: (FavouriteTeamItem) -> Unit
) : ListAdapter<FavouriteTeamItem, TeamPreferenceAdapter.TeamViewHolder>(
    AsyncDifferConfig.Builder<FavouriteTeamItem>(
        DIFF_CALLBACK
    )
        .setBackgroundThreadExecutor(DIFF_EXECUTOR)
        .build()
) {
    /**
     * Each bind sets a new click listener that captures the item now at this position, so a
     * recycled row never reports a stale team.
     */
    override fun onBindViewHolder(holder: TeamPreferenceAdapter.TeamViewHolder, position: Int) {
        val team = getItem(position)
        holder.bind(team, onTeamClicked)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamPreferenceAdapter.TeamViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_international_team_preference, parent, false)
        return TeamViewHolder(view)
    }

    class TeamViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Every styled property is written for both states, because recycled holders still carry
         * the colours and background of the item they showed before.
         */
        fun bind(item: FavouriteTeamItem, onTeamClicked: (FavouriteTeamItem) -> Unit) {
            itemView.findViewById<ImageView>(ViewIds.flagCrestImageView)
                .loadUrl(
                    item.crestUrl,
                    placeholder = ImageSource.LocalImageSource.Resource(R.drawable.opta__crest_placeholder)
                )

            itemView.findViewById<TextView>(ViewIds.teamNameTextView).text = item.teamName
            itemView.setOnClickListener { onTeamClicked(item) }

            // Selected rows get white text on black. All other rows get black text on a
            // transparent background.
            if (item.isSelected) bindDarkStyle() else bindLightStyle()
        }

        private fun bindLightStyle() {
            itemView.findViewById<TextView>(ViewIds.teamNameTextView)
                .setTextColor(ContextCompat.getColor(itemView.context, android.R.color.black))
            itemView.setBackgroundResource(android.R.color.transparent)
        }

        private fun bindDarkStyle() {
            itemView.findViewById<TextView>(ViewIds.teamNameTextView)
                .setTextColor(ContextCompat.getColor(itemView.context, android.R.color.white))
            itemView.setBackgroundResource(android.R.color.black)
        }
    }

    companion object {
        /**
         * Created once, when the companion object is first initialised. Its single thread means
         * diffs run one after another.
         */
        private val DIFF_EXECUTOR = Executors.newSingleThreadExecutor()

        private val DIFF_CALLBACK: DiffUtil.ItemCallback<FavouriteTeamItem> = object : DiffUtil.ItemCallback<FavouriteTeamItem>() {
            // Id equality treats two items as the same team across lists, so the row is updated in
            // place rather than removed and reinserted.
            override fun areItemsTheSame(oldItem: FavouriteTeamItem, newItem: FavouriteTeamItem): Boolean =
                oldItem.id == newItem.id

            // Uses ==, which is equals. Any differing field, such as isSelected, triggers a
            // rebind.
            override fun areContentsTheSame(oldItem: FavouriteTeamItem, newItem: FavouriteTeamItem): Boolean =
                oldItem == newItem
        }
    }
}
