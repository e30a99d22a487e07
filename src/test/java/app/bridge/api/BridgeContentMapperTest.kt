/*
 * Tests BridgeContentMapper.mapArticle on API articles parsed by Gson from inline JSON. The `!!`
 * after each call asserts the mapper returned an article. The cases cover block order and which
 * blocks are dropped, category and linked-id mapping, a video hero, and an article with no hero
 * media.
 */
package app.bridge.api

import com.cysanix.bridge.core.data.BridgeApiArticle
import com.cysanix.bridge.core.domain.models.ContentBlock
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BridgeContentMapperTest {

    private fun article(json: String) = Gson().fromJson(json, BridgeApiArticle::class.java)

    @Test
    fun heroLeadsAndUnmappableBlocksAreDropped() {
        val mapped = BridgeContentMapper.mapArticle(article("""{"id":"a","blocked":false,
            "publishDate":"2024-05-01T10:00:00Z","displayCategory":{"id":"c","text":"News"},
            "heroMedia":{"title":"Hero","content":{"id":"h","image":"i.jpg","countries":[],"isHtml":false,"appearance":{}}},
            "content":[{"id":"p","contentType":"PROMO","countries":[],"isHtml":false,"appearance":{}},
                       {"id":"g","contentType":"GALLERY","countries":[],"isHtml":false,"appearance":{},"children":[]},
                       {"id":"q","contentType":"QUOTE","text":"Q","author":"A","countries":[],"isHtml":false,"appearance":{}}],
            "linkedIds":[{"sourceSystem":"OPTA","sourceSystemId":"1"},{"sourceSystem":"OPTA"}]}"""))!!

        // The hero's content id leads, the PROMO block is dropped and the rest keep their order.
        assertEquals(listOf("h", "g", "q"), mapped.blocks.map { it.id })
        assertEquals("News", mapped.category)
        // A gallery with no gallery type given maps to a carousel.
        assertEquals(ContentBlock.GalleryType.CAROUSEL, (mapped.blocks[1] as ContentBlock.GalleryBlock).galleryType)
        assertEquals("A", (mapped.blocks[2] as ContentBlock.QuoteBlock).author)
        // The linked id with no sourceSystemId is left out.
        assertEquals(listOf("1"), mapped.linkedIds.map { it.id })
    }

    @Test
    fun videoHeroIsASpecialBlockWithItsThumbnail() {
        val mapped = BridgeContentMapper.mapArticle(article("""{"id":"v","blocked":false,
            "heroMedia":{"content":{"id":"h","image":"i.jpg","videoThumbnail":"t.jpg","sourceSystem":"YOUTUBE",
            "sourceSystemId":"yt","metadata":{"msDuration":5},"countries":[],"isHtml":false,"appearance":{}}}}"""))!!

        // A hero with a video thumbnail and source fields becomes the single video block, and the
        // article image is the thumbnail, not the hero image.
        assertTrue(mapped.containsSingleVideoBlock)
        assertEquals("t.jpg", mapped.imageUrl)
        // metadata.msDuration is carried over as a Long.
        assertEquals(5L, (mapped.blocks.single() as ContentBlock.HeroBlock).videoDurationMs)
    }

    @Test
    fun articleWithoutHeroMediaMapsWithoutAHeroBlock() {
        val mapped = BridgeContentMapper.mapArticle(article("""{"id":"n","blocked":false,
            "content":[{"id":"q","contentType":"QUOTE","text":"Q","author":"A","countries":[],"isHtml":false,"appearance":{}}]}"""))!!

        // With no heroMedia, the blocks are just the mapped content.
        assertEquals(listOf("q"), mapped.blocks.map { it.id })
    }
}
