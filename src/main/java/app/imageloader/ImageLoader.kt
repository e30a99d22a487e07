/*
 * Singleton that sends each load request to an engine obtained in init, so init must run first;
 * calling init again replaces the engine.
 */
package app.imageloader

import android.content.Context

object ImageLoader : ImageLoaderEngine {

    private var imageLoader: ImageLoaderEngine? = null

    /**
     * Called by load, so a load before any init fails with an exception.
     */
    private fun checkInitialized() {
        if (imageLoader == null)
            throw IllegalArgumentException("Must call ICImageLoader.init() to perform any image loading operations")
    }

    override fun load(
        context: Context,
        builder: ImageLoaderBuilder
    ) {
        checkInitialized()
        imageLoader!!.load(context, builder)
    }

    fun init(adapter: ImageLoaderProvider) {
        imageLoader = adapter.getImageLoader()
    }
}
