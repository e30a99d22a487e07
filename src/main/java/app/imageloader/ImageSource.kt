/*
 * Closed set of image origins: a URL that may be null, or a local source that is a resource id, a
 * drawable that may be null, or no image.
 */
package app.imageloader

import android.graphics.drawable.Drawable

sealed class ImageSource {
    data class URL internal constructor(val url: String?) : ImageSource()

    /**
     * Only these local kinds can serve as placeholder or error images.
     */
    sealed class LocalImageSource : ImageSource() {
        data class Resource internal constructor(val resId: Int) :
            LocalImageSource()

        data class DrawableResource internal constructor(val drawable: Drawable?) :
            LocalImageSource()

        object NoImageSource : LocalImageSource()
    }
}
