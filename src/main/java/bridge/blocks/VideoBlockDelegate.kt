/*
 * Builds the view for one video content block: it inflates the layout, shows a spinner until the
 * thumbnail load finishes, fills the optional title and caption, and turns a tap into a playback
 * event. Each createView call inflates a fresh binding, and the constructor's block is read both
 * while building and again when the click fires.
 */
package bridge.blocks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.bridge.BridgeUi
import app.databinding.BridgeVideoBlockBinding
import app.video.VideoPlaybackType
import app.video.VideoSource
import com.belralin.icutils.utils.setVisible
import com.cysanix.bridge.core.domain.models.ContentBlock

class VideoBlockDelegate(
    val block: ContentBlock.VideoBlock
) : BlockRenderer<ContentBlock.VideoBlock> {
    override fun createView(parent: ViewGroup): View {
        val binding = BridgeVideoBlockBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // Campaign blocks clear all padding on the root; other blocks keep the layout's own
        // padding.
        if (block.inCampaign) {
            binding.root.setPadding(0, 0, 0, 0)
        }

        // Starting state before the thumbnail arrives: spinner visible and play icon hidden. Both
        // loadImage callbacks then reverse this.
        binding.videoBlockProgress.setVisible(true)
        binding.videoBlockPlayIcon.setVisible(false)

        // Once the thumbnail has loaded or failed, the progress is hidden and the play icon shown
        loadImage(
            block.videoThumbnail.orEmpty(),
            binding.videoBlockImage,
            binding.videoBlockProgress,
            {
                binding.videoBlockProgress.setVisible(false)
                binding.videoBlockPlayIcon.setVisible(true)
            },
            {
                binding.videoBlockProgress.setVisible(false)
                binding.videoBlockPlayIcon.setVisible(true)
            }
        )

        binding.videoBlockTitle.text = block.title
        // The title view is hidden when the title is null or empty, so no blank gap is left.
        binding.videoBlockTitle.setVisible(block.title.isNullOrEmpty().not())

        binding.videoBlockCaption.text = block.caption
        binding.videoBlockCaption.setVisible(block.caption.isNullOrEmpty().not())

        binding.root.setOnClickListener {
            // Playback is dispatched only when both sourceSystem and sourceSystemId are non-null.
            // sourceSystem must exactly match a VideoSource constant name; any other string
            // dispatches nothing.
            block.sourceSystem?.let { sourceSystem ->
                block.sourceSystemId?.let { sourceSystemId ->
                    VideoSource.values().firstOrNull { it.name == sourceSystem }?.let { videoSource ->
                        BridgeUi.dispatchEvent(
                            VideoPlaybackType.fromVideoSource(videoSource),
                            sourceSystemId)
                    }
                }
            }
        }

        // Inflated with attachToParent false, so the caller is responsible for adding this root to
        // the parent.
        return binding.root
    }
}
