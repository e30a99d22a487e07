/*
 * Where a loaded image goes; the only kind wraps an ImageView, and only this module can create it.
 */
package app.imageloader

import android.widget.ImageView

sealed class ImageTarget {
    data class View internal constructor(val value: ImageView) : ImageTarget()
}
