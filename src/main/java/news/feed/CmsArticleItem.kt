/*
 * Holds one CMS article's display data; FeedBuilder moves the first featured article to the front.
 */
package news.feed

data class CmsArticleItem(
        val id: String,
        val category: String?,
        val title: String,
        val date: String,
        val heroMedia: String?,
        val featured: Boolean)
