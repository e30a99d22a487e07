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
import poll.model.PollContent.PollItem

class HeroPollViewHolder(
    private val binding: HeroPollItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: PollItem.HeroItem) {
        val item = data.hero
        data.theme?.run {
            backgroundColor?.let {
                binding.root.setBackgroundColor(
                    Color.parseColor(it)
                )
            }
        }
        val heroImage = item.videoThumbnail?: item.imageUrl?: ""
        loadImage(
            imageUrl = heroImage,
            imageView = binding.pollFragmentImage,
            progressBar = binding.pollFragmentProgress,
            centerCrop = true
        )

        // The play icon and click handling need both a video source and its id
        if (item.sourceSystem.isNullOrEmpty() || item.sourceSystemId.isNullOrEmpty()) {
            setVisible(binding.pollFragmentPlayIcon, false)
            return
        }

        setVisible(binding.pollFragmentPlayIcon, true)

        binding.root.setOnClickListener {
            BridgeUi.dispatchEvent(
                eventClass = VideoPlaybackType.fromVideoSource(
                    request = VideoSource.valueOf(item.sourceSystem ?: "")
                ),
                submissionContent = item.sourceSystemId ?: ""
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
