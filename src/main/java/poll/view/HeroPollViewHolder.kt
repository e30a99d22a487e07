/*
 * Binds a hero poll row. It applies an optional theme background and loads a thumbnail or image
 * into the hero view. When the hero has both a source system and its id, it shows a play icon and
 * makes the whole row dispatch a video playback event through BridgeUi. RecyclerView reuses
 * holders made by create, so bind sets the play icon and click listener again on every call.
 */
package poll.view

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bridge.BridgeUi
import app.video.VideoPlaybackType
import app.video.VideoSource
import bridge.blocks.loadImage
import com.belralin.icutils.utils.setVisible
import poll.databinding.HeroPollItemBinding
import app.poll.PollItemAdapter.PollItem

class HeroPollViewHolder(
    private val binding: HeroPollItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: PollItem.HeroItem) {
        val item = data.hero
        data.theme?.run {
            // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
            backgroundColor?.let {
                binding.root.setBackgroundColor(
                    Color.parseColor(it)
                )
            }
        }
        // The video thumbnail takes priority over the plain image URL.
        val heroImage = item.videoThumbnail?: item.imageUrl?: ""
        loadImage(
            imageUrl = heroImage,
            imageView = binding.pollFragmentImage,
            progressBar = binding.pollFragmentProgress
        )

        // The play icon and click handling need both a video source and its id
        if (item.sourceSystem.isNullOrEmpty() || item.sourceSystemId.isNullOrEmpty()) {
            binding.pollFragmentPlayIcon.setVisible(false)
            // Clearing the listener matters because a recycled holder may still hold one from an
            // earlier hero.
            binding.root.setOnClickListener(null)
            return
        }

        binding.pollFragmentPlayIcon.setVisible(true)

        binding.root.setOnClickListener {
            // The source must match an enum constant name exactly; an unknown name makes the tap
            // do nothing.
            val source = VideoSource.values().firstOrNull { it.name == item.sourceSystem }
                ?: return@setOnClickListener
            BridgeUi.dispatchEvent(
                event = VideoPlaybackType.fromVideoSource(
                    videoSource = source
                ),
                entryId = item.sourceSystemId ?: ""
            )
        }
    }

    companion object {
        fun create(
            parent: ViewGroup
        ): HeroPollViewHolder = HeroPollViewHolder(
            binding = HeroPollItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
