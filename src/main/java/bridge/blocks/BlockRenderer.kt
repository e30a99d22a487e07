package bridge.blocks

import android.view.View
import android.view.ViewGroup
import com.cysanix.bridge.core.domain.models.ContentBlock

/**
 * Builds the view of one content block.
 */
interface BlockRenderer<T : ContentBlock> {
    /**
     * The block's view, not yet attached to parent; null when the block shows nothing.
     */
    fun createView(parent: ViewGroup): View?
}
