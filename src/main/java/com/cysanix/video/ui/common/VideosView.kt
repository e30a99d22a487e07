package com.cysanix.video.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.cysanix.video.core.Callback
import com.cysanix.video.core.Result
import com.cysanix.video.core.VideoCollectionResult
import com.cysanix.video.stream.R
import logging.Logger

/**
 * A list of videos of one collection. Subclasses build the adapter for their collection and set up
 * the recycler; the first page loads when the view is attached, unless a load was started before.
 */
abstract class VideosView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    protected val callback: Callback<VideoCollectionResult> = object : Callback<VideoCollectionResult> {
        override fun success(result: Result<VideoCollectionResult>) {}

        override fun failure(exception: Exception) {
            Logger.logError(exception, "Loading videos failed")
        }
    }

    protected val videoRecyclerViewAdapter: VideoRecyclerViewAdapter by lazy { initializeAdapter() }

    init {
        LayoutInflater.from(context).inflate(R.layout.vid__videos_view, this, true)
    }

    protected abstract fun initializeAdapter(): VideoRecyclerViewAdapter

    protected abstract fun initialiseRecycler()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        videoRecyclerViewAdapter.start()
    }
}
