/*
 * Turns CMS articles into feed items and CMS categories into filter entries. Missing text fields
 * become empty strings, and the category list always starts with an "All" entry.
 */
package filters

import android.content.res.Resources
import com.belralin.icutils.utils.timeAgo
import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.bridge.core.domain.models.BridgeCategory
import com.cysanix.football.watford.R
import news.feed.CmsArticleItem
import java.util.UUID

class FeedMapper(
    private val res: Resources
) {

    fun mapArticle(article: Article): CmsArticleItem {
        return CmsArticleItem(
            id = article.articleId ?: UUID.randomUUID().toString(),
            title = article.title.orEmpty(),
            date = article.publishDate?.timeAgo().orEmpty(),
            heroMedia = article.imageUrl,
            category = article.category,
            featured = article.tags?.contains("featured") ?: false
        )
    }

    fun mapArticles(articles: List<Article>): List<CmsArticleItem> = articles.map(::mapArticle)

    fun mapCategories(categories: List<BridgeCategory>): List<FilterCategory> {
        return categories.map { category ->
            FilterCategory(
                categoryId = category.id,
                name = category.text
            )
        }.toMutableList().apply {
            // The "All" entry goes first with a null categoryId. For example, two categories give
            // three entries, and an empty input gives only "All".
            add(0, FilterCategory(null, res.getString(R.string.home_filter_all)))
        }.toList()
    }
}
