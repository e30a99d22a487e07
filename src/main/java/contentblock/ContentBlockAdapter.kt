/*
 * Shows a list of content blocks in a RecyclerView, with each row a container whose child view
 * comes from the renderer picked for that block. Lists are handed in with submitList, and the
 * differ compares old and new lists on the background executor. onCreateViewHolder then builds a
 * holder, and onBindViewHolder passes the block at that position to bind, which swaps in a freshly
 * created view.
 */
package contentblock

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import bridge.blocks.BlockRenderers
import com.cysanix.bridge.core.domain.models.ContentBlock
import databinding.BridgeContentBlockBinding
import java.util.concurrent.Executors

/**
 * Diffing runs on a single-thread executor shared by all adapters, so list comparisons happen off the
 * main thread and one at a time.
 */
class ContentBlockAdapter : ListAdapter<ContentBlock, ContentBlockAdapter.ContentBlockViewHolder>(
    AsyncDifferConfig.Builder<ContentBlock>(diffCallback).setBackgroundThreadExecutor(diffExecutor).build()
) {

    companion object {
        private val diffExecutor = Executors.newSingleThreadExecutor()

        /**
         * Blocks with the same id are the same item. When their hash codes also match they count
         * as unchanged and are not bound again, so a change that leaves the hash code equal is not
         * redrawn.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<ContentBlock>() {
            override fun areItemsTheSame(old: ContentBlock, new: ContentBlock): Boolean =
                    old.id == new.id

            override fun areContentsTheSame(old: ContentBlock, new: ContentBlock): Boolean =
                    old.hashCode() == new.hashCode()
        }
    }

    /**
     * viewType is not read, because every holder wraps the same container layout. The types from
     * getItemViewType only keep RecyclerView's recycled holders in separate pools per block kind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentBlockViewHolder {
        return ContentBlockViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ContentBlockViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    // One view type per block kind; -1 for any other block
    override fun getItemViewType(position: Int): Int {
        val contentBlockType = getItem(position)
        return when (contentBlockType) {
            is ContentBlock.ImageBlock -> 0
            is ContentBlock.HeroBlock -> 1
            is ContentBlock.VideoBlock -> 2
            is ContentBlock.TextBlock -> 4
            is ContentBlock.PollBlock -> 5
            is ContentBlock.GalleryBlock -> 6
            is ContentBlock.CampaignBlock -> 7
            is ContentBlock.QuoteBlock -> 8
            is ContentBlock.RelatedContentBlock -> 9
            is ContentBlock.AdvertBlock -> 10
            is ContentBlock.StatBlock -> 11
            is ContentBlock.ErrorBlock -> 12
            is ContentBlock.FeedBlock -> 13
            else -> -1
        }
    }

    class ContentBlockViewHolder(
        private val binding: BridgeContentBlockBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun create(parent: ViewGroup): ContentBlockViewHolder {
                val binding = BridgeContentBlockBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ContentBlockViewHolder(binding)
            }

        }

        fun bind(contentBlockType: ContentBlock) {
            // A new view is built on every bind, even when a recycled holder already shows a view
            // of the same kind.
            val view: View? = BlockRenderers.rendererFor(contentBlockType).createView(binding.root)
            // When the renderer returns null, the container keeps whatever children it already
            // has.
            if (view != null) {
                binding.root.removeAllViews()
                binding.root.addView(view)
                // addView gives the child default layout params when it had none, so they are
                // present here. They are set to full width and content height, then assigned back
                // so the change is applied.
                val layoutParams = view.layoutParams as ViewGroup.LayoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                view.layoutParams = layoutParams
            }
        }
    }
}
