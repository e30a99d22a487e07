/*
 * Renders bridge article content under Robolectric against the test back end, which is started
 * before each test. One test loads a whole article through BridgeArticleActivity and checks the
 * hero title and the order of the blocks. The others build single blocks through BlockRenderers
 * and check that a tap adds the expected entries to events or starts the gallery preview at the
 * tapped image. Lists are laid out by hand at fixed pixel sizes so their children exist before
 * they are clicked.
 */
package bridge

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.gallery.BridgeGalleryImage
import app.video.VideoPlaybackType
import bridge.BridgeTestSetup.events
import com.cysanix.opta.OptaTestSetup.waitUntil
import bridge.blocks.BlockRenderers
import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.bridge.core.domain.models.ContentBlock
import com.cysanix.bridge.ui.components.ArticleFragment
import com.cysanix.bridge.ui.components.BridgeArticleActivity
import com.cysanix.bridge.ui.renderers.gallery.BridgeGalleryPreviewActivity
import com.cysanix.football.watford.R
import contentblock.ContentBlockAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BridgeArticleScreenTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = BridgeTestSetup.start()

    /**
     * One lazily built activity serves as the parent context for render, and the gallery test
     * reads its started activities.
     */
    private val host by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    /**
     * The block's view is created inside a FrameLayout built on host and then added to it.
     */
    private fun render(block: ContentBlock): View =
        FrameLayout(host).let { parent -> BlockRenderers.rendererFor(block).createView(parent)!!.also { parent.addView(it) } }

    @Test
    fun articleActivityRendersTheHeroAndEveryBlock() {
        // Opens article a01 for the watford client with the hero toolbar state.
        val activity = Robolectric.buildActivity(BridgeArticleActivity::class.java, Intent(app, BridgeArticleActivity::class.java)
            .putExtra("articleId", "a01").putExtra("clientId", "watford")
            .putExtra("TOOLBAR_STATE_KEY", ArticleFragment.ToolbarState.HERO)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.bridge_fragment_recycler)

        // Waits until the adapter's submitted list is no longer empty.
        waitUntil { (list.adapter as ContentBlockAdapter).currentList.isNotEmpty() }
        assertEquals("Hornets win at the Vic", activity.findViewById<TextView>(R.id.hero_block_title).text.toString())
        val blocks = (list.adapter as ContentBlockAdapter).currentList
        // The ids are expected in the order the article serves its blocks.
        assertEquals(listOf("b-text", "b-html", "b-image", "b-quote", "b-video", "b-gallery", "p-motm", "b-related", "b-custom"), blocks.map { it.id })
        list.layout(0, 0, 720, 1280)
        // The first row is a FrameLayout wrapping the text block's TextView.
        assertEquals("The Hornets took all three points.", (list.getChildAt(0) as FrameLayout).getChildAt(0).let { (it as TextView).text.toString() })
    }

    @Test
    fun videoBlocksAndVideoHeroesPlayThroughTheirListener() {
        // A video block with source STREAM; clicking its rendered view is enough to record stream
        // playback of stream-42.
        render(ContentBlock.VideoBlock("v", "STREAM", "stream-42", null, "Highlights", null, null, false)).performClick()
        // A hero with source YOUTUBE and video id yt-1; its content view is clicked directly.
        val hero = ContentBlock.HeroBlock("h", null, null, "Goal", null, null, null, null, null, null, "YOUTUBE", "yt-1", "t.jpg", null)
        (BlockRenderers.rendererFor(hero) as bridge.blocks.HeroBlockRenderer).getContentView(FrameLayout(app))!!.performClick()

        // Both taps are recorded in order, each source mapped to its playback type.
        assertEquals(listOf(VideoPlaybackType.STREAM_VIDEO_PLAYBACK to "stream-42", VideoPlaybackType.YOUTUBE_VIDEO_PLAYBACK to "yt-1"), events)
    }

    @Test
    fun videoHeroFromAnUnknownSourceIgnoresTheTap() {
        // A hero with the source VIMEO; clicking it must record nothing.
        val hero = ContentBlock.HeroBlock("h", null, null, "Goal", null, null, null, null, null, null, "VIMEO", "v-1", "t.jpg", null)
        (BlockRenderers.rendererFor(hero) as bridge.blocks.HeroBlockRenderer).getContentView(FrameLayout(app))!!.performClick()

        assertEquals(emptyList<Pair<VideoPlaybackType, String>>(), events)
    }

    @Test
    fun relatedArticleOpensThroughArticleNavigation() {
        // The related article's hero supplies what its row shows.
        val hero = ContentBlock.HeroBlock("h", "i.jpg", null, "Next up", null, null, null, "News", null, null, null, null, null, null)
        val view = render(ContentBlock.RelatedContentBlock("r", "More", null, null, null, null, listOf(Article("a02", listOf(hero), null, null, null, emptyList()))))
        val list = view.findViewById<RecyclerView>(R.id.related_content_list)

        waitUntil { list.adapter!!.itemCount == 1 }
        list.layout(0, 0, 720, 600)
        // One row is awaited, laid out and then tapped; it records an article navigation to a02.
        list.getChildAt(0).performClick()

        assertEquals(listOf(VideoPlaybackType.ARTICLE_NAVIGATION to "a02"), events)
    }

    @Test
    fun galleryCellOpensThePreviewAtThatImage() {
        val images = (1..4).map { ContentBlock.ImageBlock("g$it", "Photo $it", null, "g$it.jpg", null, null, null, false) }
        // A GRID gallery block renders directly as a RecyclerView.
        val grid = render(ContentBlock.GalleryBlock("g", images, "In pictures", ContentBlock.GalleryType.GRID)) as RecyclerView
        waitUntil { grid.adapter!!.itemCount == 4 }
        grid.layout(0, 0, 720, 1280)
        // Taps the third cell, at index 2.
        grid.getChildAt(2).performClick()

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(BridgeGalleryPreviewActivity::class.java.name, intent.component!!.className)
        val preview = Robolectric.buildActivity(BridgeGalleryPreviewActivity::class.java, intent).setup().get()
        val indicator = preview.findViewById<TextView>(R.id.bridge_gallery_preview_indicator)
        // The indicator counts from 1: index 2 of 4 images shows "3 / 4", and next moves it to "4
        // / 4".
        assertEquals("3 / 4", indicator.text.toString())
        preview.findViewById<View>(R.id.bridge_gallery_preview_next).performClick()
        assertEquals("4 / 4", indicator.text.toString())
        // The images extra carries every title, in order.
        assertTrue(intent.getParcelableArrayListExtra<BridgeGalleryImage>("images")!!.map { it.title } == images.map { it.title })
    }
}
