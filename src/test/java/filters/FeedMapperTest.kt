/*
 * Unit checks on FeedMapper, built from the app's resources. The first test covers how it marks
 * featured articles, the second how it turns API categories into filter categories.
 */
package filters

import com.cysanix.bridge.core.data.BridgeApiCategory
import com.cysanix.bridge.core.domain.models.Article
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeedMapperTest {

    private val mapper = FeedMapper(RuntimeEnvironment.getApplication().resources)

    @Test
    fun onlyTheExactFeaturedTagMarksAnArticle() {
        fun article(vararg tags: String) = Article("a", emptyList(), null, null, tags.toList(), emptyList())

        // Tag matching is case-sensitive: Featured does not count, and an article with no tags is
        // not featured.
        assertEquals(listOf(true, false, false), mapper.mapArticles(listOf(article("featured"), article("Featured"), article())).map { it.featured })
    }

    @Test
    fun categoriesStartWithAll() {
        val filters = mapper.mapCategories(listOf(BridgeApiCategory("academy", "Academy", null, null, null)))

        // An All entry with a null id comes first, then each category as its id and name.
        assertEquals(listOf(FilterCategory(null, "All"), FilterCategory("academy", "Academy")), filters)
    }
}
