/*
 * Builds the hero header view for a hero content block. It inflates a themed layout and loads
 * either a video thumbnail with a tap-to-play handler or a plain image. It then fills the title,
 * caption, date, category and summary, hiding each empty one. When both a lifecycle owner and an
 * offset LiveData are passed, each offset change fades the header content out and the passed
 * toolbar title in. The toolbar title gets the same text and visibility as the header title.
 */
package bridge.blocks

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.bridge.BridgeUi
import app.bridge.R
import app.video.VideoPlaybackType
import app.video.VideoSource
import com.belralin.icutils.utils.observeChanges
import com.belralin.icutils.utils.setVisible
import com.cysanix.bridge.core.domain.models.ContentBlock
import databinding.BridgeHeroBlockBinding
import ui.helpers.toFuzzyDates

internal class HeroBlockView(
    val block: ContentBlock.HeroBlock,
) : HeroBlockRenderer<ContentBlock.HeroBlock> {

    override fun getContentView(
        parent: ViewGroup,
        viewLifecycleOwner: LifecycleOwner?,
        verticalOffset: MutableLiveData<Float>?,
        toolbarTitle: TextView?,
    ): View? {
        // The ContextThemeWrapper applies BridgeHeroBlockTheme only to the inflated views, and
        // attachToRoot is false, so the caller is the one that adds the returned root.
        val binding = BridgeHeroBlockBinding.inflate(
            LayoutInflater.from(ContextThemeWrapper(parent.context, R.style.BridgeHeroBlockTheme)),
            parent,
            false,
        )
        // Special blocks show a video thumbnail, and the play icon stays hidden until the
        // thumbnail either loads or fails; it then appears in both cases.
        if (block.isSpecialBlock) {
            binding.heroBlockPlayIcon.setVisible(false)
            loadImage(
                block.videoThumbnail ?: "",
                binding.heroBlockImage,
                binding.heroBlockProgress,
                onImageLoaded = { binding.heroBlockPlayIcon.setVisible(true) },
                onImageError = { binding.heroBlockPlayIcon.setVisible(true) },
            )
            binding.root.setOnClickListener {
                // A tap does nothing unless both sourceSystem and sourceSystemId are set.
                // A sourceSystem name that is not a VideoSource constant is also ignored.
                block.sourceSystem?.let { sourceSystem ->
                    block.sourceSystemId?.let { sourceSystemId ->
                        val videoSource = VideoSource.values().firstOrNull { it.name == sourceSystem } ?: return@let
                        BridgeUi.dispatchEvent(
                            VideoPlaybackType.fromVideoSource(videoSource),
                            sourceSystemId,
                        )
                    }
                }
            }
        } else {
            // Regular blocks never show the play icon and get no click handler.
            binding.heroBlockPlayIcon.setVisible(false)
            loadImage(block.imageUrl ?: "", binding.heroBlockImage, binding.heroBlockProgress)
        }
        binding.heroBlockTitle.also {
            it.text = block.title
            it.setVisible(block.title.isNotEmpty())
        }
        toolbarTitle?.also {
            it.text = block.title
            it.setVisible(block.title.isNotEmpty())
        }
        binding.heroBlockCaption.also {
            it.text = block.caption
            it.setVisible(block.caption.isNullOrEmpty().not())
        }
        block.date?.also {
            binding.heroBlockDate.text = it.toFuzzyDates(binding.root.context)
        }
        // The date view is hidden whenever date is null, since the block above only runs for a
        // non-null date.
        binding.heroBlockDate.setVisible(block.date != null)
        binding.heroBlockCategory.also {
            it.text = block.category
            it.setVisible(block.category.isNullOrEmpty().not())
        }

        // The divider between date and category appears only when both are present; for example,
        // it stays hidden for a block with a date but an empty category.
        binding.heroBlockDateCaptionDivider.setVisible(block.date != null && block.category.isNullOrEmpty().not())

        binding.heroBlockSummary.also {
            it.text = block.summary
            it.setVisible(block.summary.isNullOrEmpty().not())
        }

        // observe changes in viewLifecycleOwner
        // invert value
        // interpolate value
        // set alpha to be this value
        if (viewLifecycleOwner != null && verticalOffset != null) {
            // AccelerateInterpolator with its default factor squares its input, so an offset of
            // 0.25 gives a header alpha of 0.75² = 0.5625 and a toolbar title alpha of 0.25² =
            // 0.0625; the caption is not faded.
            verticalOffset.observeChanges(viewLifecycleOwner) { offset ->
                val interpolatedValue = AccelerateInterpolator().getInterpolation(1.minus(offset))
                binding.heroBlockImage.alpha = interpolatedValue
                binding.heroBlockTitle.alpha = interpolatedValue
                binding.heroBlockCategory.alpha = interpolatedValue
                binding.heroBlockDate.alpha = interpolatedValue
                binding.heroBlockDateCaptionDivider.alpha = interpolatedValue
                binding.heroBlockProgress.alpha = interpolatedValue
                binding.heroBlockSummary.alpha = interpolatedValue
                binding.heroBlockSummaryDivider.alpha = interpolatedValue

                toolbarTitle?.alpha = AccelerateInterpolator().getInterpolation(offset)
            }
        }

        return binding.root
    }
}
