/*
 * Shows a block's related articles as a horizontal list that snaps page by page. It inflates the
 * layout, then either hides the whole root when there are no articles, or sets the title, adds
 * spacing decoration, an ArticleAdapter and a horizontal LinearLayoutManager, and submits the
 * article list.
 */
package bridge.blocks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import articles.ArticleAdapter
import app.decor.Padding
import androidx.recyclerview.widget.PagerSnapHelper as PageSnapHelper
import app.decor.ViewTypeSpacingDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bridge.databinding.BridgeRelatedContentBlockBinding
import com.belralin.icutils.utils.ViewUtils
import com.cysanix.bridge.core.domain.models.ContentBlock

/**
 * Renderer for related content block
 */
class RelatedContentBlockRenderer(val relatedBlock: ContentBlock.RelatedContentBlock) : BlockRenderer<ContentBlock.RelatedContentBlock> {

    override fun createView(parent: ViewGroup): View {
        val binding = BridgeRelatedContentBlockBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        // Only show if we have related articles
        if (relatedBlock.relatedArticles.isNullOrEmpty()) {
            // A hidden root is returned, not null, so the caller still gets a view for an empty or
            // null article list.
            ViewUtils.setVisible(binding.root, false)
            return binding.root
        }

        binding.relatedContentTitle.text = relatedBlock.title
        ViewUtils.setVisible(
            binding.relatedContentTitle,
            !relatedBlock.title.isNullOrEmpty(),
        )

        // Clear existing decorations
        binding.relatedContentList.apply {
            for (i in 0 until itemDecorationCount) {
                removeItemDecorationAt(i)
            }
        }

        // Set up RecyclerView with decoration
        val leadingSpacing = ViewUtils.dpToPx(16)
        val trailingSpacing = ViewUtils.dpToPx(16)

        binding.relatedContentList.apply {
            // Spacing values are converted from dp to pixels: 8dp as the default padding, 16dp as
            // the leading and trailing spacing.
            addItemDecoration(
                ViewTypeSpacingDecoration(
                    defaultDecoration = Padding(ViewUtils.dpToPx(8)),
                    leadingSpacing = leadingSpacing,
                    trailingSpacing = trailingSpacing,
                    orientation = RecyclerView.HORIZONTAL,
                )
            )
            adapter = ArticleAdapter()
            layoutManager = LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false,
            )

            // PagerSnapHelper makes a fling stop with one item aligned in the list.
            val snapHelper = PageSnapHelper()
            snapHelper.attachToRecyclerView(this)
        }

        // Submit related articles
        (binding.relatedContentList.adapter as ArticleAdapter)
            .submitList(relatedBlock.relatedArticles)

        // Visibility is set to shown explicitly once the list is filled.
        ViewUtils.setVisible(binding.root, true)
        return binding.root
    }
}
