/*
 * Binds one option of a vertically laid out poll by handing the item and each of its views to
 * PollOptionBinder.bind, which does the actual work. The holder only stores the binding and the
 * onPollItemSelected callback, which create passes through from its caller and which is forwarded
 * to the binder unchanged.
 */
package poll.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bridge.DimenRes
import app.poll.PollItemAdapter
import databinding.PollVerticalItemBinding

class PollVerticalItemViewHolder(
    private val viewBinding: PollVerticalItemBinding,
    private val onPollItemSelected: (String) -> Unit
) :
    RecyclerView.ViewHolder(viewBinding.root) {

    companion object {
        fun create(parent: ViewGroup, onPollItemSelected: (String) -> Unit): PollVerticalItemViewHolder {
            return PollVerticalItemViewHolder(
                PollVerticalItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ),
                onPollItemSelected
            )
        }
    }

    fun bind(data: PollItemAdapter.PollItem.OptionItem) {
        // Portrait and landscape widths both pass DimenRes.poll_item_width, so the option width is
        // the same in either orientation.
        PollOptionBinder.bind(
            data,
            rootView = viewBinding.root,
            imageView = viewBinding.pollFragmentVerticalItemImage,
            imageProgressView = viewBinding.pollFragmentVerticalItemProgress,
            labelView = viewBinding.pollFragmentVerticalItemLabel,
            iconBackgroundView = viewBinding.pollFragmentVerticalItemIconBackground,
            iconView = viewBinding.pollFragmentVerticalItemIcon,
            voteCountView = viewBinding.pollFragmentVerticalVoteCount,
            onPollItemSelected = onPollItemSelected,
            portraitWidthRes = DimenRes.poll_item_width,
            landscapeWidthRes = DimenRes.poll_item_width
        )
    }
}
