/*
 * Inflates a fixed loading-indicator layout for any content block and ignores the block's
 * contents; the view is inflated without attaching it to the parent, so the caller decides where
 * it goes.
 */
package bridge.blocks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import bridge.databinding.BridgeLoadingBlockBinding
import com.cysanix.bridge.core.domain.models.ContentBlock

/**
 * Renderer for loading indicator block in ContentBlock system
 */
class LoadingBlockRenderer(@Suppress("UNUSED_PARAMETER") block: ContentBlock) : BlockRenderer<ContentBlock> {

    override fun createView(parent: ViewGroup): View {
        val binding = BridgeLoadingBlockBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return binding.root
    }
}
