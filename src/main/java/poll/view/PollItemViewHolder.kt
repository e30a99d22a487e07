package poll.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bridge.DimenRes
import poll.databinding.PollItemBinding
import poll.model.PollContent.PollItem

class PollItemViewHolder(
    private val binding: PollItemBinding,
    private val onPollItemSelected: (String) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: PollItem.OptionItem) {
        PollOptionBinder.bind(
            option = data,
            card = binding.pollFragmentHorizontalItemCard,
            image = binding.pollFragmentHorizontalItemImage,
            progress = binding.pollFragmentHorizontalItemProgress,
            itemLabel = binding.pollFragmentHorizontalItemLabel,
            iconBackground = binding.pollFragmentHorizontalItemIconBackground,
            itemIcon = binding.pollFragmentHorizontalItemIcon,
            voteCount = binding.pollFragmentHorizontalVoteCount,
            onPollItemSelected = onPollItemSelected,
            dimenRes = DimenRes.horizontalItemImageSize,
            cornerResIds = DimenRes.horizontalItemCornerRadius,
            shouldGreyTextItems = true,
        )
    }

    companion object {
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
