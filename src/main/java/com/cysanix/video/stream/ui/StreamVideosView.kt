/*
 * Vertical video list that builds a StreamVideoCollection from the optaId and limit held on
 * ICStreamVideo and forwards taps to onClick. It binds that collection to its recycler through a
 * VideoRecyclerViewAdapter. The collection is cleared when the view is detached.
 */
package com.cysanix.video.stream.ui

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cysanix.video.stream.R
import com.cysanix.video.stream.core.ICStreamVideo
import com.cysanix.video.stream.core.StreamVideoCollection
import com.cysanix.video.stream.core.models.StreamVideo
import com.cysanix.video.ui.common.VideoRecyclerViewAdapter
import com.cysanix.video.ui.common.VideosView

class StreamVideosView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : VideosView(context, attrs, defStyle) {

    private val collection: StreamVideoCollection

    var onClick: ((StreamVideo) -> Unit)? = null

    init {
        // optaId and limit are read once at construction, so later changes on ICStreamVideo do not
        // reach an existing view. onClick is looked up at each tap.
        collection = StreamVideoCollection(ICStreamVideo.optaId, ICStreamVideo.limit) { video ->
            onClick?.invoke(video)
        }
        initialiseRecycler()
    }

    override fun initializeAdapter(): VideoRecyclerViewAdapter {
        // No feed id is passed to the adapter here.
        return VideoRecyclerViewAdapter(context, collection, callback)
    }

    override fun initialiseRecycler() {
        // Skipped without error if the layout lacks a vid__recycler view.
        findViewById<RecyclerView>(R.id.vid__recycler)?.also {
            it.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = videoRecyclerViewAdapter
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the collection after the base class has handled detachment.
        collection.clear()
    }
}
