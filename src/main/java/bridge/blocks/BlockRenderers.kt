package bridge.blocks

import com.cysanix.bridge.core.domain.models.ContentBlock

/**
 * Picks the renderer for each kind of block. Blocks that show nothing on their own (campaign
 * placeholders, adverts, stats, buttons, custom content, errors) get the empty renderer.
 */
object BlockRenderers {
    fun rendererFor(block: ContentBlock): BlockRenderer<out ContentBlock> = when (block) {
        is ContentBlock.HeroBlock -> HeroBlockView(block)
        is ContentBlock.TextBlock -> TextBlockRenderer(block)
        is ContentBlock.ImageBlock -> ImageBlockView(block)
        is ContentBlock.VideoBlock -> VideoBlockDelegate(block)
        is ContentBlock.GalleryBlock -> GalleryBlockRenderer(block)
        is ContentBlock.QuoteBlock -> QuoteBlockRenderer(block)
        is ContentBlock.PollBlock -> PollBlockRenderer(block)
        is ContentBlock.RelatedContentBlock -> RelatedContentBlockRenderer(block)
        is ContentBlock.FeedBlock -> FeedBlockRenderer(block)
        is ContentBlock.CampaignBlock -> LoadingBlockRenderer(block)
        else -> EmptyBlockRenderer(block)
    }
}
