/*
 * ListAdapter for poll option cards that computes list diffs on a background executor. Every
 * holder it creates gets the same selection callback.
 */
package poll.view

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import java.util.concurrent.Executors
import app.poll.PollItemAdapter.PollItem

class PollItemAdapter(
    private val onPollItemSelected: (String) -> Unit
) : ListAdapter<PollItem.OptionItem, PollItemViewHolder>(
    AsyncDifferConfig
        .Builder(
            DIFF_CALLBACK
        )
        .setBackgroundThreadExecutor(BACKGROUND_EXECUTOR)
        .build()
) {

    companion object {

        /**
         * A single thread is shared by every instance of this adapter, so diffs from several
         * carousels run one after another.
         */
        private val BACKGROUND_EXECUTOR = Executors.newSingleThreadExecutor()

        private val DIFF_CALLBACK = object :
            DiffUtil.ItemCallback<PollItem.OptionItem>() {

            // Options with equal typeName count as the same item, so their position is rebound
            // instead of being removed and inserted.
            override fun areItemsTheSame(
                oldItem: PollItem.OptionItem,
                newItem: PollItem.OptionItem
            ) = oldItem.typeName == newItem.typeName

            // Contents count as unchanged when the hash codes match, and then no rebind happens.
            override fun areContentsTheSame(
                oldItem: PollItem.OptionItem,
                newItem: PollItem.OptionItem
            ) = oldItem.hashCode() == newItem.hashCode()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PollItemViewHolder.create(
        parent = parent,
        onPollItemSelected = onPollItemSelected
    )

    override fun onBindViewHolder(holder: PollItemViewHolder, position: Int) {
        holder?.run {
            // getItem reads the list that the differ committed most recently.
            bind(getItem(position))
        }
    }
}
