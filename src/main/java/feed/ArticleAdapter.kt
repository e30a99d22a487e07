/*
 * Shows articles in a RecyclerView, one row per article, built from the article's hero block.
 * Lists passed to submitList are diffed on a background thread. Rows match by articleId and are
 * rebound when their hashCode differs. Each bind fills the title, image, category, fuzzy date and
 * video markers, and sets a click that dispatches an article navigation event carrying the article
 * id.
 */
package feed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import bridge.blocks.loadImage
import com.belralin.icutils.utils.setVisible
import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.bridge.core.domain.models.getHeroBlock
import app.bridge.BridgeUi
import app.video.VideoPlaybackType
import java.time.LocalDateTime
import java.util.concurrent.Executors
import ui.helpers.toFuzzyDates
import databinding.BridgeFeedItemBinding

/**
 * Diffs are computed on one background thread shared by all adapters, off the main thread.
 */
class ArticleAdapter : ListAdapter<Article, ArticleAdapter.ArticleViewHolder>(
    AsyncDifferConfig.Builder(DIFF_CALLBACK)
        .setBackgroundThreadExecutor(DIFF_EXECUTOR)
        .build()
) {

    companion object {
        /**
         * Lives in the companion object, so every adapter instance shares it. Its single thread
         * runs diffs one after another in submission order.
         */
        private val DIFF_EXECUTOR = Executors.newSingleThreadExecutor()

        private val DIFF_CALLBACK: DiffUtil.ItemCallback<Article> = object : DiffUtil.ItemCallback<Article>() {
            override fun areItemsTheSame(oldItem: Article, newItem: Article): Boolean {
                // Two articles that both have a null articleId also count as the same item.
                return oldItem.articleId == newItem.articleId
            }

            override fun areContentsTheSame(oldItem: Article, newItem: Article): Boolean {
                // Matching hashCodes mean no rebind. A differing hashCode makes the row go through
                // onBindViewHolder again.
                return oldItem.hashCode() == newItem.hashCode()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        return ArticleViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class ArticleViewHolder(
        private val viewBinding: BridgeFeedItemBinding
    ) : RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(article: Article) {
            val heroBlock = article.blocks.getHeroBlock()
            // Without a hero block, the row is bound with empty content.
            if (heroBlock != null) {
                val sourceSystem = heroBlock.sourceSystem
                val sourceSystemId = heroBlock.sourceSystemId

                // The image prefers the video thumbnail over imageUrl. The row counts as video
                // only when both source fields are non-null; sourceSystem set with a null
                // sourceSystemId gives false.
                bindContent(
                    article.articleId ?: "",
                    heroBlock.title,
                    heroBlock.videoThumbnail ?: heroBlock.imageUrl,
                    heroBlock.category,
                    heroBlock.date,
                    sourceSystem != null && sourceSystemId != null
                )
            } else {
                // Holders are recycled, so binding nulls clears the text, image and markers left
                // by the previous article.
                bindContent(article.articleId ?: "", null, null, null, null, false)
            }
        }

        private fun bindContent(
            articleId: String,
            title: String?,
            imageUrl: String?,
            category: String?,
            date: LocalDateTime?,
            isVideo: Boolean
        ) {
            viewBinding.feedItemTitle.text = title
            // A missing image URL is passed as an empty string.
            loadImage(
                imageUrl ?: "",
                viewBinding.feedItemImage,
                viewBinding.feedItemProgress,
                null
            )
            date?.let {
                viewBinding.feedItemDate.text = it.toFuzzyDates(viewBinding.root.context)
            }
            // Hidden when there is no date, so stale text from a recycled row stays out of sight.
            viewBinding.feedItemDate.setVisible(date != null)
            viewBinding.feedItemCategory.text = category
            viewBinding.feedImageGradient.setVisible(isVideo)
            viewBinding.feedVideoPlayIcon.setVisible(isVideo)
            // The listener is replaced on every bind so it carries the current row's id, which is
            // an empty string when articleId is null.
            viewBinding.root.setOnClickListener {
                BridgeUi.dispatchEvent(VideoPlaybackType.ARTICLE_NAVIGATION, articleId)
            }
        }

        companion object {
            fun create(parent: ViewGroup): ArticleViewHolder {
                // attachToRoot is false because RecyclerView attaches the row view itself.
                val view = BridgeFeedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ArticleViewHolder(view)
            }
        }
    }
}
