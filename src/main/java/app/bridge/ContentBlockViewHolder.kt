package app.bridge

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import bridge.blocks.BlockRenderers
import com.cysanix.bridge.core.domain.models.ContentBlock
import databinding.BridgeItemPcbBinding

class ContentBlockViewHolder(private val binding: BridgeItemPcbBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private var contentBlock: ContentBlock? = null

    // True when both the new and the current block are images with the same URL, so rebinding can be skipped
    private fun isSameImage(block: ContentBlock) = block is ContentBlock.ImageBlock &&
            contentBlock is ContentBlock.ImageBlock &&
            (block as? ContentBlock.ImageBlock)?.imageUrl == (contentBlock as? ContentBlock.ImageBlock)?.imageUrl

    /**
     * Renders the new block into the root and puts it in place of whatever the root held before.
     */
    fun bind(contentBlock: ContentBlock) {
        // An image with an unchanged URL keeps its current view and is not reloaded; only imageUrl
        // is compared.
        if (isSameImage(contentBlock)) {
            return
        }

        this.contentBlock = contentBlock
        // The old views are removed only after the new one has been added
        val previousView = binding.root.children.toList()

        BlockRenderers.rendererFor(contentBlock).createView(binding.root)?.let {
            binding.root.addView(it)
        }

        // The snapshot was taken before addView, so the new view stays; if render returned null,
        // the root ends up empty.
        for (view in previousView) {
            binding.root.removeView(view)
        }
    }

    companion object {
        fun create(parent: ViewGroup): ContentBlockViewHolder {
            return ContentBlockViewHolder(BridgeItemPcbBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }
}
