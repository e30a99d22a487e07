/*
 * Binds favourite player items to card rows, marking selected players with a black card and white
 * name and the rest with a white card and black name. Lists arrive through submitList and are
 * diffed on a single-thread executor shared by all PlayerAdapter instances. Each bound row
 * forwards a tap on the card to the callback given to the constructor.
 */
package evderel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.football.watford.R
import app.favourites.mapper.FavouritePlayerItem
import app.imageloader.loadUrl
import java.util.concurrent.Executors
import androidx.core.content.ContextCompat

class PlayerAdapter(private val onPlayerClicked: (FavouritePlayerItem) -> Unit) :
    ListAdapter<FavouritePlayerItem, PlayerAdapter.PlayerViewHolder>(
        AsyncDifferConfig.Builder<FavouritePlayerItem>(
            diffCallback
        ).setBackgroundThreadExecutor(diffExecutor).build()
    ) {

    companion object {
        private val diffExecutor = Executors.newSingleThreadExecutor()

        /**
         * Items match by id, and a row is rebound whenever the new item is not equal to the old
         * one.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<FavouritePlayerItem>() {
            override fun areItemsTheSame(
                old: FavouritePlayerItem,
                new: FavouritePlayerItem
            ): Boolean = old.id == new.id

            override fun areContentsTheSame(
                old: FavouritePlayerItem,
                new: FavouritePlayerItem
            ): Boolean =
                old == new
        }
    }

    override fun onBindViewHolder(holder: PlayerViewHolder, position: Int) {
        holder.bind(getItem(position), onPlayerClicked)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.opta__player_alternate, parent, false)
        return PlayerViewHolder(view)
    }

    class PlayerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * itemView is cast to CardView, so the inflated row layout's root has to be a CardView or
         * the cast throws.
         */
        private fun applyLightTheme() {
            (itemView as CardView).setCardBackgroundColor(ContextCompat.getColor(itemView.context, android.R.color.white))
            itemView.findViewById<TextView>(R.id.opta__player_name_tv)
                ?.setTextColor(ContextCompat.getColor(itemView.context, android.R.color.black))
        }

        private fun applyDarkTheme() {
            (itemView as CardView).setCardBackgroundColor(ContextCompat.getColor(itemView.context, android.R.color.black))
            itemView.findViewById<TextView>(R.id.opta__player_name_tv)
                ?.setTextColor(ContextCompat.getColor(itemView.context, android.R.color.white))
        }

        /**
         * The click listener is replaced on each bind so a recycled row reports its current item,
         * not the one it showed before.
         */
        fun bind(
            playerItem: FavouritePlayerItem,
            onPlayerClicked: (FavouritePlayerItem) -> Unit
        ) {
            itemView.findViewById<ImageView>(R.id.opta__player_iv).loadUrl(playerItem.playerHeadshotUrl)
            itemView.findViewById<TextView>(R.id.opta__player_position_tv)?.text = playerItem.position
            itemView.findViewById<TextView>(R.id.opta__player_name_tv)?.text = playerItem.name
            // Position and shirt number keep the layout's own text colours whichever theme is
            // applied.
            itemView.findViewById<TextView>(R.id.opta__shirt_number_tv)?.text = playerItem.shirtNumber

            itemView.setOnClickListener {
                onPlayerClicked(playerItem)
            }

            // Both branches set the card and name colours, so a recycled row never keeps the
            // previous item's selection look.
            if (playerItem.isSelected) {
                applyDarkTheme()
            } else applyLightTheme()

        }

    }
}
