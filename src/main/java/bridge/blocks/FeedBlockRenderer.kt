/*
 * Renders a feed block as a vertical RecyclerView of its articles. It returns null when the feed
 * has none.
 */
package bridge.blocks

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.bridge.core.domain.models.ContentBlock
import feed.ArticleAdapter

/**
 * A feed block: the articles of its feed, one under another.
 */
class FeedBlockRenderer(val feedBlock: ContentBlock.FeedBlock) : BlockRenderer<ContentBlock.FeedBlock> {

    override fun createView(parent: ViewGroup): View? {
        val articles = feedBlock.feedArticles
        // A null or empty article list gives null, so the block shows nothing.
        if (articles.isNullOrEmpty()) {
            return null
        }
        // Full width, with height wrapping the rows.
        return RecyclerView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutManager = LinearLayoutManager(context)
            // The whole list goes to ArticleAdapter in one submitList call.
            adapter = ArticleAdapter().apply { submitList(articles) }
        }
    }
}
