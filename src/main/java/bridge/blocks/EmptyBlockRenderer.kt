package bridge.blocks

import android.view.View
import android.view.ViewGroup
import com.cysanix.bridge.core.domain.models.ContentBlock

/**
 * Renderer for blocks that produce no view
 */
class EmptyBlockRenderer(@Suppress("UNUSED_PARAMETER") block: ContentBlock) : BlockRenderer<ContentBlock> {

    /**
     * Null tells the caller to add nothing; the block is never read.
     */
    override fun createView(parent: ViewGroup): View? {
        // Return null to indicate nothing should be rendered
        return null
    }
}
