/*
 * Renders a gallery block as a RecyclerView of its images. GRID uses a grid; every other type uses
 * a horizontal carousel.
 */
package bridge.blocks

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallery.GalleryAdapter
import com.cysanix.bridge.core.domain.models.ContentBlock
import ui.R

/**
 * A gallery block: its images in a grid of columnsCount columns, or in a horizontal carousel.
 */
class GalleryBlockRenderer(val galleryBlock: ContentBlock.GalleryBlock) : BlockRenderer<ContentBlock.GalleryBlock> {

    override fun createView(parent: ViewGroup): View? {
        // With no images the block gives no view.
        if (galleryBlock.images.isEmpty()) {
            return null
        }
        return RecyclerView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutManager = when (galleryBlock.galleryType) {
                // The column count comes from an integer resource, so it can change with the
                // device configuration. Any type other than GRID scrolls horizontally in one row.
                ContentBlock.GalleryType.GRID -> GridLayoutManager(context, resources.getInteger(R.integer.columnsCount))
                else -> LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            }
            // The adapter receives the gallery type as well as the image list.
            adapter = GalleryAdapter(galleryBlock.galleryType).apply { submitList(galleryBlock.images) }
        }
    }
}
