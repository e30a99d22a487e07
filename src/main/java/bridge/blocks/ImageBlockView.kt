/*
 * Renders an image block as an image that grows to the bitmap's aspect ratio once loaded, with an
 * optional title, caption and tappable link. The image starts at zero height, and the load is
 * posted so the view has a measured width. The resulting height is then animated or set at once,
 * depending on how long the load took. Taps open a deep link through BridgeUi or fall back to
 * opening the URL.
 */
package bridge.blocks

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import app.bridge.BridgeUi
import app.video.VideoPlaybackType
import com.belralin.icutils.utils.openUrl
import com.belralin.icutils.utils.setVisible
import com.cysanix.bridge.core.domain.models.ContentBlock
import databinding.BridgeImageBlockBinding
import kotlin.math.roundToInt

internal class ImageBlockView(
    val block: ContentBlock.ImageBlock,
) : BlockRenderer<ContentBlock.ImageBlock> {

    override fun createView(parent: ViewGroup): View {
        val binding = BridgeImageBlockBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        if (block.inCampaign) {
            binding.root.setPadding(0, 0, 0, 0)
        }

        binding.imageBlockImage.layoutParams.height = 0
        // Reassigning the same layoutParams object requests a new layout so the zero height takes
        // effect; the animator repeats the same step on every frame.
        binding.imageBlockImage.layoutParams = binding.imageBlockImage.layoutParams
        // Taken before posting, so the measured delay covers the wait for layout as well as the
        // image fetch.
        val requestTime = System.currentTimeMillis()
        binding.root.post {
            loadImage(
                block.imageUrl ?: "",
                binding.imageBlockImage,
                binding.progress,
                { imageBitmap ->
                    val imageHeight = (binding.imageBlockImage.width).times(imageBitmap.height.toFloat().div(imageBitmap.width))
                    val scalingValue = ValueAnimator.ofFloat(0f, 1f).apply {
                        interpolator = AccelerateInterpolator()
                        val cacheFetchTime = System.currentTimeMillis() - requestTime
                        // A load under 150 ms is treated as a cache hit, so the height is set with
                        // no animation; slower loads grow over 400 ms.
                        duration = if (cacheFetchTime > 150) 400L else 0L
                        addUpdateListener { valueAnimator ->
                            binding.imageBlockImage.layoutParams.height =
                                (imageHeight * (valueAnimator.animatedValue as Float)).roundToInt()
                            binding.imageBlockImage.layoutParams = binding.imageBlockImage.layoutParams
                        }
                    }
                    scalingValue.start()
                },
                {
                    (binding.imageBlockImage.layoutParams as ConstraintLayout.LayoutParams).let { params ->
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        // On error the image switches from zero height to wrap_content so the
                        // fallback placeholder becomes visible.
                        binding.imageBlockImage.layoutParams = params
                    }
                },
            )
        }
        binding.imageBlockTitle.also {
            it.text = block.title
            it.setVisible(block.title.isNullOrEmpty().not())
        }
        binding.imageBlockCaption.also {
            it.text = block.caption
            it.setVisible(block.caption.isNullOrEmpty().not())
        }
        val isLinkVisible = !(block.link.isNullOrEmpty() && block.deepLink.isNullOrEmpty())
        binding.imageBlockLink.setVisible(isLinkVisible)
        if (isLinkVisible) {
            binding.root.setOnClickListener {
                // A non-empty deepLink takes precedence over link.
                block.deepLink?.takeIf { it.isNotEmpty() }?.let {
                    BridgeUi.dispatchEvent(VideoPlaybackType.DEEP_LINK, it)
                } ?: run {
                    openUrl(binding.root.context, block.link ?: "")
                }
            }
        }
        return binding.root
    }
}
