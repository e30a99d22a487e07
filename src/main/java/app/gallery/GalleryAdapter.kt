/*
 * Shows a list of image blocks in one of three layouts, chosen once per adapter from galleryType.
 * onCreateViewHolder builds the holder for that layout and ignores viewType, and onBindViewHolder
 * dispatches on the holder's class. Grid and carousel holders get the whole current list and the
 * item's position, so a tap opens the preview activity at that image among all images. Preview
 * holders open the block's link instead. List updates are diffed by id for identity and by
 * hashCode for content.
 */
package app.gallery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import bridge.blocks.loadImage
import com.belralin.icutils.utils.openUrl
import com.belralin.icutils.utils.setVisible
import com.cysanix.bridge.core.domain.models.ContentBlock
import com.cysanix.bridge.ui.renderers.gallery.BridgeGalleryPreviewActivity
import databinding.BridgeGalleryCarouselItemBinding
import databinding.BridgeGalleryGridItemBinding
import databinding.BridgeGalleryPreviewItemBinding
import java.util.concurrent.Executors
import kotlin.math.min
import ui.R

/**
 * All adapters share one single-thread executor, so diffs run one at a time off the main thread.
 */
class GalleryAdapter(private val galleryType: ContentBlock.GalleryType) :
    ListAdapter<ContentBlock.ImageBlock, RecyclerView.ViewHolder>(
        AsyncDifferConfig.Builder(DIFF_CALLBACK)
            .setBackgroundThreadExecutor(DIFF_EXECUTOR)
            .build()
    ) {

    class GridViewHolder(
        private val binding: BridgeGalleryGridItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(block: ContentBlock.ImageBlock, images: List<ContentBlock.ImageBlock>, position: Int) {
            // Read from resources on every bind, so the row width follows whatever value the
            // current configuration supplies.
            val columnsCount = binding.root.resources.getInteger(R.integer.columnsCount)
            // Rounds down to the first index of the item's row, for example with 3 columns,
            // position 7 gives 7 - 1 = 6.
            val start = position - position % columnsCount
            // Clamps the last, possibly short row: with 3 columns, position 7 and 8 images, end is
            // min(9, 8) = 8, so the row covers indices 6 and 7.
            val end = min(start + columnsCount, images.size)
            val bridgeImages = images.subList(start, end)
            // True if any image in the row has a caption, so every cell in a row shows or hides
            // its caption area together, even a cell whose own caption is empty.
            val hasCaptions = bridgeImages.any { !it.caption.isNullOrEmpty() }
            loadImage(block.imageUrl.orEmpty(), binding.bridgeGalleryGridImage,
                    binding.progressBar)
            binding.bridgeGalleryGridCaption.text = block.caption
            binding.bridgeGalleryGridCaption.setVisible(hasCaptions)
            // Passes the full list and the absolute position, not the row slice, so the preview
            // starts on the tapped image and can move through all of them.
            binding.root.setOnClickListener(GridClickListener(binding, position, images, block))
        }

        companion object GridViewHolderFactory {

            private class GridClickListener(
                private val binding: BridgeGalleryGridItemBinding,
                private val adjustedPosition: Int,
                private val bridgeImages: List<ContentBlock.ImageBlock>,
                block: ContentBlock.ImageBlock
            ) : View.OnClickListener {

                override fun onClick(view: View) {
                    binding.root.context.startActivity(
                        BridgeGalleryPreviewActivity.createIntent(
                            binding.root.context,
                            bridgeImages.toBridgeGalleryImages(),
                            adjustedPosition
                        )
                    )
                }

            }

            fun create(parent: ViewGroup): GridViewHolder {
                return GridViewHolder(
                    BridgeGalleryGridItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

        }
    }

    class CarouselViewHolder(
        private val binding: BridgeGalleryCarouselItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(block: ContentBlock.ImageBlock, images: List<ContentBlock.ImageBlock>, adjustedPosition: Int) {
            loadImage(block.imageUrl.orEmpty(), binding.galleryBlockImage,
                    binding.progressBar)
            binding.galleryBlockCaption.text = block.caption
            // Unlike the grid, visibility here depends on the whole list: if any image has a
            // caption, every carousel item shows its caption view.
            binding.galleryBlockCaption.setVisible(images.any { !it.caption.isNullOrEmpty() })
            binding.root.setOnClickListener(CarouselClickListener(binding, block, images, adjustedPosition))
        }

        companion object CarouselViewHolderFactory {

            private class CarouselClickListener(
                private val binding: BridgeGalleryCarouselItemBinding,
                block: ContentBlock.ImageBlock,
                private val images: List<ContentBlock.ImageBlock>,
                private val adjustedPosition: Int
            ) : View.OnClickListener {

                override fun onClick(view: View) {
                    binding.root.context.startActivity(
                        BridgeGalleryPreviewActivity.createIntent(
                            binding.root.context,
                            images.toBridgeGalleryImages(),
                            adjustedPosition
                        )
                    )
                }

            }

            fun create(parent: ViewGroup): CarouselViewHolder {
                return CarouselViewHolder(
                    BridgeGalleryCarouselItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

        }
    }

    class PreviewViewHolder(
        private val binding: BridgeGalleryPreviewItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(block: ContentBlock.ImageBlock) {
            loadImage(block.imageUrl.orEmpty(), binding.bridgeGalleryPreviewImage,
                    binding.progressBar)
            binding.bridgeGalleryPreviewTitle.text = block.title
            // Title and caption views are hidden when their text is null or empty, and shown again
            // otherwise, because holders are reused for other blocks.
            binding.bridgeGalleryPreviewTitle.setVisible(!block
                .title.isNullOrEmpty())
            binding.bridgeGalleryPreviewCaption.text = block.caption
            binding.bridgeGalleryPreviewCaption.setVisible(!block
                .caption.isNullOrEmpty())

            // The listener is cleared as well as the link icon hidden, because a recycled holder
            // would otherwise keep the listener from the block it showed before.
            if (block.link.isNullOrEmpty()) {
                binding.bridgeGalleryPreviewImageLink.setVisible(false)
                binding.root.setOnClickListener(null)
            } else {
                binding.bridgeGalleryPreviewImageLink.setVisible(true)
                binding.root.setOnClickListener(PreviewClickListener(binding, block))
            }
        }

        companion object PreviewViewHolderFactory {

            private class PreviewClickListener(
                private val binding: BridgeGalleryPreviewItemBinding,
                private val block: ContentBlock.ImageBlock
            ) : View.OnClickListener {

                override fun onClick(view: View) {
                    // This listener is set only when link was non-empty at bind time; orEmpty only
                    // satisfies the nullable type.
                    binding.root.context.openUrl(block.link.orEmpty())
                }

            }

            fun create(parent: ViewGroup): PreviewViewHolder {
                return PreviewViewHolder(
                    BridgeGalleryPreviewItemBinding.inflate(LayoutInflater.from(parent.context),
                            parent, false)
                )
            }
        }
    }

    /**
     * Only one of these checks can match, since every holder in this adapter comes from the same
     * galleryType branch in onCreateViewHolder. Grid and carousel get currentList so they can see
     * neighbours and build the preview list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is GridViewHolder)
            holder.bind(getItem(position), currentList, position)
        if(holder is CarouselViewHolder)
            holder.bind(getItem(position), currentList, position)
        if(holder is PreviewViewHolder)
            holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The when is an expression over the enum, so a new GalleryType value will not compile
        // until a branch is added here.
        val viewHolder: RecyclerView.ViewHolder = when (galleryType) {

            ContentBlock.GalleryType.GRID -> GridViewHolder.create(parent)
            ContentBlock.GalleryType.CAROUSEL -> CarouselViewHolder.create(parent)
            ContentBlock.GalleryType.PREVIEW -> PreviewViewHolder.create(parent)
        }
        return viewHolder
    }

    companion object {
        private val DIFF_EXECUTOR = Executors.newSingleThreadExecutor()

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ContentBlock.ImageBlock>() {
            override fun areItemsTheSame(
                oldItem: ContentBlock.ImageBlock,
                newItem: ContentBlock.ImageBlock
            ): Boolean {
                // Items with the same id are treated as the same entry, so a change to other
                // fields is handled as an update in place, not a remove plus insert.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: ContentBlock.ImageBlock,
                newItem: ContentBlock.ImageBlock
            ): Boolean {
                // Content counts as unchanged whenever the two hash codes match, and then the item
                // is not rebound; the result depends on how ImageBlock defines hashCode.
                return oldItem.hashCode() == newItem.hashCode()
            }
        }
    }

}
