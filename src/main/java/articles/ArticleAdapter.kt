/*
 * Shows articles as related-content cards. Each article's hero block supplies the title, image,
 * category, date and a video marker, and tapping a card dispatches an article-navigation event
 * carrying the article id. The list adapter decides which rows are the same item by article id and
 * whether they changed by hash code. Holders are inflated through create and filled through bind,
 * which sends both the hero and the no-hero case through bindFields.
 */
package articles

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bridge.BridgeUi
import app.video.VideoPlaybackType
import bridge.blocks.loadImage
import com.belralin.icutils.utils.setVisible
import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.bridge.core.domain.models.getHeroBlock
import java.time.LocalDateTime
import java.util.concurrent.Executors
import ui.helpers.toFuzzyDates
import databinding.BridgeRelatedContentItemBinding

/**
 * Diffing runs on a single background thread shared by all instances of this adapter, so list diffs are computed one
 * at a time and never on the main thread.
 */
class ArticleAdapter() : ListAdapter<Article, ArticleAdapter.ArticleViewHolder>(AsyncDifferConfig.Builder(diffCallback)
    .setBackgroundThreadExecutor(diffExecutor).build()) {

    companion object {
        private val diffExecutor = Executors.newSingleThreadExecutor()
        private val diffCallback = object : DiffUtil.ItemCallback<Article>() {
            // Contents count as unchanged when hash codes match, so whether a visible card is
            // rebound after a new list depends entirely on how Article computes hashCode.
            override fun areContentsTheSame(oldItem: Article, newItem: Article): Boolean {
                return oldItem.hashCode() == newItem.hashCode()
            }

            // Rows are matched by articleId alone, so two articles that both have a null id are
            // treated as the same item.
            override fun areItemsTheSame(oldItem: Article, newItem: Article): Boolean {
                return oldItem.articleId == newItem.articleId
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        return ArticleViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class ArticleViewHolder(private val binding: BridgeRelatedContentItemBinding) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun create(parent: ViewGroup): ArticleViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = BridgeRelatedContentItemBinding.inflate(inflater, parent, false)
                return ArticleViewHolder(binding)
            }
        }

        fun bind(article: Article) {
            val hero = article.blocks.getHeroBlock()
            hero?.let {
                // A video thumbnail takes priority over the plain image URL when the hero block
                // has both.
                val image = it.videoThumbnail ?: it.imageUrl
                // A card is marked as video only when both source fields are present; either one
                // alone leaves the play icon hidden.
                val isVideo = it.sourceSystem != null && it.sourceSystemId != null
                // Without a hero block the card is bound with every field empty, and a missing
                // article id becomes an empty string in both branches.
                bindFields(article.articleId ?: "", it.title, image, it.category, it.date, isVideo)
            } ?: bindFields(article.articleId ?: "", null, null, null, null, false)
        }

        private fun bindFields(
            itemId: String,
            title: String?,
            image: String?,
            category: String?,
            date: LocalDateTime?,
            isVideo: Boolean
        ) {
            binding.relatedContentItemTitle.text = title
            // A missing image is passed as an empty string rather than null.
            loadImage(image ?: "", binding.relatedContentItemImage, binding.relatedContentItemProgress, null)

            // The date text is only written when a date exists, and the next line hides the row
            // otherwise, so stale text left in a recycled holder is never shown.
            date?.let {
                val context = binding.root.context
                binding.relatedContentItemDate.text = it.toFuzzyDates(context)
            }
            binding.relatedContentItemDate.setVisible(date != null)

            binding.relatedContentItemCategory.text = category

            binding.relatedContentImageGradient.setVisible(isVideo)
            binding.relatedContentVideoPlayIcon.setVisible(isVideo)

            // The listener is replaced on every bind, so a recycled holder always dispatches the
            // id of the article it currently shows.
            binding.root.setOnClickListener {
                BridgeUi.dispatchEvent(VideoPlaybackType.ARTICLE_NAVIGATION, itemId)
            }
        }
    }
}
