/*
 * Builds the ordered list of feed rows: a match carousel, then the articles, with PCB items
 * inserted at fixed intervals. The caller's article list is reordered in place, and its first
 * entry becomes the FeaturedNewsItem.
 */
package news.feed

import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.opta.football.core.models.Match
import java.util.LinkedList
import java.util.UUID

class FeedBuilder {

    fun buildFeed(
            matches: List<Match>,
            articles: LinkedList<CmsArticleItem>,
            pcbs: List<Article>,
            pcbInterval: Int = 3
    ): List<FeedItem> {
        val feed = LinkedList<FeedItem>()

        val featurePicker = articles.find { it.featured }

        // the featured article always leads the news list
        if (featurePicker != null) {
            // This mutates the caller's list, and it moves only the first featured article; any
            // later featured articles stay plain NewsItems.
            articles.remove(featurePicker)
            articles.addFirst(featurePicker)
        }

        articles.mapIndexed { ind, it ->
            if (ind == 0) {
                FeedItem.FeaturedNewsItem(it)
            } else {
                FeedItem.NewsItem(it)
            }
        }.let { feed.addAll(it) }

        // insert PCBs 
        for (i in pcbs.size - 1 downTo 0) {
            // PCBs go in from last to first so each index still counts articles. With an interval
            // of 3 and two PCBs, pcbs[1] goes in at 6 and then pcbs[0] at 3, giving a0 a1 a2 P0 a3
            // a4 a5 P1.
            val insertInd = (i+1)*pcbInterval
            // A PCB needs more than insertInd articles, so one never ends the list, and a block.
            val block = pcbs[i].blocks.firstOrNull()
            if (articles.size > insertInd && block != null) {
                // A PCB without an articleId gets a random UUID, so its item id differs on every
                // build.
                feed.add(
                    insertInd,
                    FeedItem.PCBItem(
                        pcbs[i].articleId ?: UUID.randomUUID().toString(),
                        block
                    )
                )
            }
        }

        // The carousel is added after the PCBs so their indexes ignore it. It is present even when
        // matches is empty.
        feed.addFirst(
                FeedItem.CarouselItem(matches)
        )

        return feed
    }

}
