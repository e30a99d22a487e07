package app.imageloader

/**
 * Supplies the engine that ImageLoader hands every load to; ImageLoader.init takes one.
 */
interface ImageLoaderProvider {
    fun getImageLoader(): ImageLoaderEngine
}
