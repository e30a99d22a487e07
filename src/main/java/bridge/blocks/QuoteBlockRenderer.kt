/*
 * Inflates the quote layout and fills the quote text, title and author from the block, hiding the
 * title and author views when their values are null or empty.
 */
package bridge.blocks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import bridge.databinding.BridgeQuoteBlockBinding
import com.belralin.icutils.utils.ViewUtils
import com.cysanix.bridge.core.domain.models.ContentBlock

/**
 * Renderer for quote content block
 */
class QuoteBlockRenderer(val quoteBlock: ContentBlock.QuoteBlock) : BlockRenderer<ContentBlock.QuoteBlock> {

    override fun createView(parent: ViewGroup): View {
        val binding = BridgeQuoteBlockBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        binding.bridgeQuoteText.text = quoteBlock.text
        binding.bridgeQuoteTitle.text = quoteBlock.title
        // The text is assigned before visibility is set, so a null or empty title leaves an empty,
        // gone view instead of taking up space.
        ViewUtils.setVisible(
            binding.bridgeQuoteTitle,
            !quoteBlock.title.isNullOrEmpty(),
        )
        binding.bridgeQuoteAuthor.text = quoteBlock.author
        ViewUtils.setVisible(
            binding.bridgeQuoteAuthor,
            !quoteBlock.author.isNullOrEmpty(),
        )

        return binding.root
    }
}
