/*
 * Shows a mixed feed of fixtures carousels, featured and regular articles and content blocks in
 * one RecyclerView, and diffs new lists on a background thread. Each item's type picks the view
 * holder built in onCreateViewHolder. onBindViewHolder then casts that holder back according to
 * the item's class, so an item's type and its class must agree. The three click callbacks given to
 * the constructor are handed to the holders on every bind.
 */
package app.feed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bridge.ContentBlockViewHolder
import com.cysanix.football.watford.R
import news.feed.FeedItem
import java.util.concurrent.Executors

class FeedAdapter(
    private val onTicketsClicked: () -> Unit,
    private val onGarreMexClicked: (String?) -> Unit,
    private val onArticleClicked: (String) -> Unit
) :
    ListAdapter<FeedItem, RecyclerView.ViewHolder>(
        AsyncDifferConfig.Builder(DIFF_CALLBACK)
            .setBackgroundThreadExecutor(DIFF_EXECUTOR).build()
    ) {
    companion object {
        /** One background thread shared by every adapter instance for list diffing. */
        private val DIFF_EXECUTOR = Executors.newSingleThreadExecutor()

        private val DIFF_CALLBACK: DiffUtil.ItemCallback<FeedItem> = object :
            DiffUtil.ItemCallback<FeedItem>() {

            // Items are matched by itemId, so a row keeps its identity across lists even when its
            // contents change.
            override fun areItemsTheSame(oldCmsArticle: FeedItem, newCmsArticle: FeedItem) =
                oldCmsArticle.itemId == newCmsArticle.itemId

            // Only hash codes are compared, so two items whose hashes collide count as unchanged
            // and are not rebound.
            override fun areContentsTheSame(oldCmsArticle: FeedItem, newCmsArticle: FeedItem) =
                oldCmsArticle.hashCode() == newCmsArticle.hashCode()
        }
    }

    /**
     * This value is the viewType that reaches onCreateViewHolder, which handles only 0 to 3.
     */
    override fun getItemViewType(position: Int) = getItem(position).type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Items of any other class are left unbound.
        if (item is FeedItem.CarouselItem) {
            (holder as FixturesCompactViewHolder).bind(
                item = item,
                onTicketsClicked = onTicketsClicked,
                onGarreMexClicked = onGarreMexClicked
            )
        } else if (item is FeedItem.NewsItem) {
            (holder as ArticleViewHolder).bind(item.uiModel, onArticleClicked)
        } else if (item is FeedItem.FeaturedNewsItem) {
            (holder as ArticleViewHolder).bind(item.uiModel, onArticleClicked)
        } else if (item is FeedItem.PCBItem) {
            (holder as ContentBlockViewHolder).bind(item.block)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any other viewType throws, so every FeedItem type must be one of these four.
        return when (viewType) {
            0 -> {
                val layout = FixturesCompactViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_match_widget,
                        parent,
                        false
                    )
                )
                return layout
            }
            // Types 1 and 2 both use ArticleViewHolder but inflate the featured and regular
            // layouts, and both are bound the same way.
            1 -> ArticleViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_cms_featured_article,
                    parent,
                    false
                )
            )
            2 -> ArticleViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_cms_article,
                    parent,
                    false
                )
            )
            3 -> ContentBlockViewHolder.create(parent)
            else -> throw Exception("Unsupported view type")
        }
    }
}
