/*
 * Checks FeedBuilder.buildFeed with an empty first list, seven articles and a list of promo
 * articles. It asserts the type code of each feed item, where the featured article lands and which
 * promo blocks get placed.
 */
package news.feed

import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.bridge.core.domain.models.ContentBlock
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.LinkedList

class FeedBuilderTest {

    private fun news(id: String, featured: Boolean = false) = CmsArticleItem(id, null, id, "", null, featured)

    private fun promo(id: String) = Article(id, listOf(ContentBlock.TextBlock("$id-block", "Promo", false)), null, null, null, emptyList())

    @Test
    fun carouselLeadsFeaturedFollowsAndPromosSitEveryThirdArticle() {
        val articles = LinkedList((1..7).map { news("n$it", featured = it == 5) })

        val feed = FeedBuilder().buildFeed(emptyList(), articles, listOf(promo("p1"), promo("p2"), promo("p3")))

        // Worked through: carousel (0), then featured n5 (1), then the other six articles (2),
        // with promo blocks (3) at feed positions 4 and 8, so only p1 and p2 are used and p3 is
        // left out.
        assertEquals(listOf(0, 1, 2, 2, 3, 2, 2, 2, 3, 2), feed.map { it.type })
        assertEquals("n5", (feed[1] as FeedItem.FeaturedNewsItem).uiModel.id)
        assertEquals(listOf("p1-block", "p2-block"), feed.filterIsInstance<FeedItem.PCBItem>().map { it.block.id })
    }

    @Test
    fun promoWithoutBlocksIsLeftOutAndTheFeedStillBuilds() {
        val articles = LinkedList((1..7).map { news("n$it") })
        val empty = Article("p1", emptyList(), null, null, null, emptyList())

        val feed = FeedBuilder().buildFeed(emptyList(), articles, listOf(empty, promo("p2")))

        // Nine items are one carousel, the seven articles and p2's single block; the blockless p1
        // adds nothing.
        assertEquals(9, feed.size)
        assertEquals(listOf("p2-block"), feed.filterIsInstance<FeedItem.PCBItem>().map { it.block.id })
    }
}
