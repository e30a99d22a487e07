/*
 * Checks two things about the image-loading front end under Robolectric. First, a load goes only
 * to the engine registered by the most recent ImageLoader.init call. Second, loadImage with a
 * drawable-resource model throws UnsupportedOperationException. The Recording double acts as both
 * provider and engine, so the first test can see which builder reached which engine.
 */
package app.imageloader

import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImageLoaderTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Records each builder it receives instead of loading anything, and returns itself as the
     * engine, so one object can be passed to init.
     */
    private class Recording : ImageLoaderEngine, ImageLoaderProvider {
        val loads = mutableListOf<ImageLoaderBuilder>()
        override fun load(context: android.content.Context, builder: ImageLoaderBuilder) {
            loads.add(builder)
        }
        override fun getImageLoader(): ImageLoaderEngine = this
    }

    @Test
    fun loadsGoToTheEngineOfTheLatestInit() {
        val first = Recording()
        val second = Recording()
        ImageLoader.init(first)
        // The second init must replace the first, which is why first.loads is expected to stay
        // empty.
        ImageLoader.init(second)

        ImageView(app).loadUrl("http://127.0.0.1/crest.png")

        assertEquals(0, first.loads.size)
        // single() also fails unless exactly one load reached the second engine.
        assertEquals(ImageSource.URL("http://127.0.0.1/crest.png"), second.loads.single().model)
    }

    @Test
    fun picassoEngineRefusesDrawableModels() {
        val view = ImageView(app)
        val builder = ImageLoaderBuilder(
            ImageSource.LocalImageSource.DrawableResource(null),
            ImageTarget.View(view)
        )

        assertThrows(UnsupportedOperationException::class.java) { view.loadImage(builder) }
    }
}
