/*
 * Card holder for one poll option inside the carousel. All view work goes to PollOptionBinder,
 * which receives the card, image, progress, label, icon background, icon and vote count views
 * along with the selection callback.
 */
package poll.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bridge.DimenRes
import poll.databinding.PollItemBinding
import app.poll.PollItemAdapter.PollItem

class PollItemViewHolder(
    private val binding: PollItemBinding,
    private val onPollItemSelected: (String) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * PollItemAdapter calls this each time a position is bound, including for recycled holders.
     */
    fun bind(data: PollItem.OptionItem) {
        PollOptionBinder.bind(
            item = data,
            rootView = binding.pollFragmentHorizontalItemCard,
            imageView = binding.pollFragmentHorizontalItemImage,
            imageProgressView = binding.pollFragmentHorizontalItemProgress,
            labelView = binding.pollFragmentHorizontalItemLabel,
            iconBackgroundView = binding.pollFragmentHorizontalItemIconBackground,
            iconView = binding.pollFragmentHorizontalItemIcon,
            voteCountView = binding.pollFragmentHorizontalVoteCount,
            onPollItemSelected = onPollItemSelected,
            portraitWidthRes = DimenRes.horizontalItemImageSize,
            landscapeWidthRes = DimenRes.horizontalItemImageSize,
            selected = true,
        )
    }

    companion object {
        /**
         * The view is inflated with attachToRoot false because RecyclerView attaches item views
         * itself.
         */
        fun create(
            parent: ViewGroup,
            onPollItemSelected: (String) -> Unit
        ): PollItemViewHolder = PollItemViewHolder(
            binding = PollItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            onPollItemSelected = onPollItemSelected
        )
    }
}
