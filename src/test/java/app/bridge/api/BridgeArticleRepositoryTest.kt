/*
 * Tests the article repository behind IcBridge against the server started by BackendStandIn.
 * Before each test, setUp starts that server, gives NetworkClient the app's cache directory and
 * initialises IcBridge. The tests cover fetching a single article, where related articles, polls
 * and galleries are resolved, paged and filtered lists, tag search, voting, loading polls by type
 * with their theme font, and resolving blocks whose references lead nowhere.
 */
package app.bridge.api

import app.fonts.FontFiles
import app.network.NetworkClient
import backend.BackendStandIn
import bridge.IcBridge
import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.bridge.core.domain.models.BridgePollType
import com.cysanix.bridge.core.domain.models.ContentBlock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class BridgeArticleRepositoryTest {

    /**
     * A getter, so the bridge is read on each use; a plain val would be read at construction,
     * before setUp has run IcBridge.init.
     */
    private val bridge get() = IcBridge.bridge

    @Before
    fun setUp() {
        BackendStandIn.start()
        val app = RuntimeEnvironment.getApplication()
        NetworkClient.init(app.cacheDir)
        IcBridge.init(app)
    }

    @Test
    fun articleComesWithItsBlocksAndTheirContentResolved() {
        // `single()` fails unless the result holds exactly one article.
        val article = bridge.getCmsArticle("watford", "a01", "Bearer reader", null, false, true).blockingGet().single()

        val blocks = article.blocks
        assertTrue(blocks.first() is ContentBlock.HeroBlock)
        assertEquals("Hornets win at the Vic", article.title)
        val poll = blocks.filterIsInstance<ContentBlock.PollBlock>().single()
        // Poll options come back in their stored order.
        assertEquals(listOf("o-1", "o-2", "o-3"), poll.options?.map { it.id })
        val related = blocks.filterIsInstance<ContentBlock.RelatedContentBlock>().single()
        assertEquals(listOf("a02", "a09"), related.relatedArticles?.map { it.articleId })
        assertEquals(ContentBlock.GalleryType.GRID, blocks.filterIsInstance<ContentBlock.GalleryBlock>().single().galleryType)
    }

    @Test
    fun aReaderWithoutATokenStillGetsTheArticle() {
        // Passing null instead of the bearer token still returns the same article.
        val article = bridge.getCmsArticle("watford", "a01", null, null, false, true).blockingGet().single()

        assertEquals("Hornets win at the Vic", article.title)
    }

    @Test
    fun articlesArePagedNewestFirstAndFilteredByCategory() {
        fun page(n: Int, category: String? = null) =
            bridge.getCmsArticles("watford", null, null, null, category, null, null, null, null, n, 25, null).blockingGet()

        // Page 0 is full at 25 items and in descending publishDate order, and page 1 holds the
        // remaining 7.
        val first = page(0)
        assertEquals(25, first.size)
        assertEquals(first.sortedByDescending { it.publishDate }, first)
        assertEquals(7, page(1).size)
        // The category key is lower case, while each returned article reads "Academy".
        assertTrue(page(0, "academy").all { it.category == "Academy" })
    }

    @Test
    fun searchByTagsFindsCampaignsAndFillsTheirPoll() {
        // The tags are passed as one comma-joined string, with "tags" as the field to search.
        val found = bridge.getArticlesBySearch("watford", null, "home1,home2", "tags", "Bearer reader", null).blockingGet()

        assertEquals(listOf("c-tickets", "c-poll"), found.map { it.articleId })
        // The second result's only block is a poll whose label has been filled in.
        assertEquals("Who was your player of the season?", (found[1].blocks.single() as ContentBlock.PollBlock).label)
    }

    @Test
    fun voteIsStoredCountedAndOnlyOnce() {
        // Casts a vote for option o-3 in poll p-motm as voter-1.
        bridge.postComment("Bearer voter-1", "p-motm", "o-3").blockingGet()

        val poll = bridge.getPoll("Bearer voter-1", "p-motm").blockingGet()
        // Only the voted option is marked selected for this token.
        assertEquals(listOf("o-3"), poll.options.filter { it.selected }.map { it.id })
        assertEquals(11, poll.options.first { it.id == "o-3" }.votes)
        // Selection is tracked per token, so another voter sees nothing selected.
        assertTrue(bridge.getPoll("Bearer voter-2", "p-motm").blockingGet().options.none { it.selected })
        // HttpException is unchecked, so blockingGet rethrows it as is and the cast below holds;
        // 409 is HTTP Conflict.
        val again = runCatching { bridge.postComment("Bearer voter-1", "p-motm", "o-1").blockingGet() }
        assertEquals(409, (again.exceptionOrNull() as HttpException).code())
    }

    @Test
    fun pollsOfATypeLoadWithTheirThemeFont() {
        val polls = bridge.getArticlesByPollType("watford", "Bearer reader", null, null, BridgePollType.MANUAL_SPONSORED).blockingGet()

        assertEquals(listOf("p-motm", "p-closed"), polls.map { (it.blocks.single() as ContentBlock.PollBlock).pollId })
        // Loading the polls also writes their theme font into the FontFiles cache, which is
        // checked by its exact contents.
        assertEquals("hornets title font\n", FontFiles.cacheFile("hornets-title.ttf").readText())
    }

    @Test
    fun articleLoadsWhenItsRelatedBlockHasNoIdsAndItsPollIsGone() {
        // The article is built by hand: a related block with no article ids and a poll pointing at
        // an id the server does not have.
        val related = ContentBlock.RelatedContentBlock("r", "More", null, emptyList(), null, emptyList(), null)
        val article = Article("x", listOf(related, ContentBlock.PollBlock("p", "p-gone")), null, null, null, emptyList())

        // The cast gives direct access to resolveArticleBlocks without fetching an article first.
        val resolved = (bridge as BridgeArticleRepository).resolveArticleBlocks(article, "watford", "Bearer reader", null).blockingGet()

        assertEquals(listOf("r", "p"), resolved.blocks.map { it.id })
        // Both blocks stay in order, and the related list resolves to empty instead of failing the
        // whole article.
        assertEquals(emptyList<Article>(), (resolved.blocks[0] as ContentBlock.RelatedContentBlock).relatedArticles)
    }
}
