/*
 * Fills one card with the first video of a collection's first page and makes the whole card open
 * that video's details. The collection is given only through start, so the card stays empty until
 * a subclass calls it.
 */
package com.cysanix.video.ui.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.imageloader.loadUrl
import com.cysanix.video.core.Callback
import com.cysanix.video.core.Result
import com.cysanix.video.core.VideoCollection
import com.cysanix.video.core.VideoCollectionResult
import com.cysanix.video.stream.R
import logging.Logger

/**
 * Shows the newest video of a collection as one card; a tap opens it.
 */
open class VideoHomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.vid__home_view, this, true)
    }

    protected fun start(collection: VideoCollection) {
        // Page 0 with a null feed asks for the collection's first page without a feed filter.
        collection.next(0, object : Callback<VideoCollectionResult> {
            override fun success(result: Result<VideoCollectionResult>) {
                // An empty page returns before touching any view, so the card keeps whatever it
                // showed before.
                val video = result.data.videos.firstOrNull() ?: return
                findViewById<TextView>(R.id.vid__home_title).text = video.title
                findViewById<ImageView>(R.id.vid__home_image).loadUrl(video.thumbnailUrl)
                // The listener captures this video; a later successful start replaces it.
                setOnClickListener { collection.showVideoDetails(video) }
            }

            override fun failure(exception: Exception) {
                Logger.logError(exception, "Loading the home video failed")
            }
        }, null)
    }
}
