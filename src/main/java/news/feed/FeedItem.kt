/*
 * Defines the feed row kinds. Each kind passes an id and a fixed type number to the sealed base:
 * carousel 0, featured 1, news 2, PCB 3.
 */
package news.feed

import com.cysanix.bridge.core.domain.models.ContentBlock
import com.cysanix.opta.football.core.models.Match

sealed class FeedItem private constructor(val itemId: String, val type: Int) {

    data class NewsItem(val uiModel: CmsArticleItem): FeedItem(uiModel.id, 2)

    data class PCBItem(
        private val id: String,
        val block: ContentBlock
    ): FeedItem(id, 3)

    data class FeaturedNewsItem(val uiModel: CmsArticleItem): FeedItem(uiModel.id, 1)

    /**
     * The id joins every feedMatchId with the default ", " separator, so it changes whenever the
     * match set changes.
     */
    data class CarouselItem(val matches: List<Match>): FeedItem(matches.joinToString { it.feedMatchId.toString() }, 0)

}
