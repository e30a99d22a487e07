/*
 * Contract for a loading backend; ImageLoader hands every request to it.
 */
package app.imageloader

import android.content.Context

interface ImageLoaderEngine {
    fun load(
        context: Context,
        builder: ImageLoaderBuilder
    )
}
