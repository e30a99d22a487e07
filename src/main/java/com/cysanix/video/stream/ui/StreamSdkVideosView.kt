/*
 * Video list view that reads a feed id, scroll orientation and item-width percentage from XML
 * attributes. It builds a StreamSdkVideoCollection that forwards taps to onClick and hands that
 * collection to a VideoRecyclerViewAdapter. Content is loaded either by feed id through loadFeed
 * or by a team search query through loadTeamVideos. Each of these copies the current limit into
 * the collection before asking the adapter to load. The collection is cleared when the view leaves
 * the window.
 */
package com.cysanix.video.stream.ui

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.decor.Padding
import app.decor.ViewTypeSpacingDecoration

import com.cysanix.video.stream.R
import com.cysanix.video.stream.core.StreamSdkVideoCollection
import com.cysanix.video.stream.core.models.StreamVideo
import com.cysanix.video.ui.common.VideoRecyclerViewAdapter
import com.cysanix.video.ui.common.VideosView

class StreamSdkVideosView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : VideosView(context, attrs, defStyle) {

    private val collection: StreamSdkVideoCollection
    /**
     * Read only when loadFeed or loadTeamVideos runs, so a change takes effect at the next load.
     */
    var limit: Int? = null
    /**
     * Starts from the feedId XML attribute, or empty when that attribute is absent, and is
     * replaced by loadFeed.
     */
    private var feedId: String = ""
    private val isHorizontalScroll: Boolean
    /**
     * Item width percentage for the adapter, defaulting to 100; it is applied only when horizontal
     * scrolling is on.
     */
    private val itemWidthPercentageInHorizontalScroll: Int
    var onClick: ((StreamVideo) -> Unit)? = null

    init {
        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.StreamSdkVideosView,
            0, 0
        )
        try {
            feedId = a.getString(R.styleable.StreamSdkVideosView_feedId) ?: ""
            isHorizontalScroll = a.getBoolean(R.styleable.StreamSdkVideosView_horizontal, false)
            itemWidthPercentageInHorizontalScroll =
                a.getInteger(R.styleable.StreamSdkVideosView_item_width_percentage_in_horizontal_scroll, 100)
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle()
        }

        // The lambda reads onClick at tap time, so a handler assigned after construction still
        // receives clicks.
        collection = StreamSdkVideoCollection { video ->
            onClick?.invoke(video)
        }
        // Runs after the attributes and collection are set, because the layout manager and item
        // width depend on them.
        initialiseRecycler()
    }

    override fun initializeAdapter(): VideoRecyclerViewAdapter {
        // Passes whatever feedId holds when the adapter is created, such as the value from XML.
        return VideoRecyclerViewAdapter(context, collection, callback, feedId)
    }

    /**
     * Horizontal lists use a non-reversed horizontal LinearLayoutManager; otherwise the default
     * vertical one is used.
     */
    private fun getRecyclerLayoutManager() =
        if (isHorizontalScroll) {
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        } else {
            LinearLayoutManager(context)
        }

    private fun setHorizontalItemWidth() {
        if (isHorizontalScroll) {
            videoRecyclerViewAdapter.setHorizontalItemWidth(itemWidthPercentageInHorizontalScroll)
        }
    }

    override fun initialiseRecycler() {
        // Does nothing if the layout has no vid__recycler view.
        findViewById<RecyclerView>(R.id.vid__recycler)?.also {
            it.apply {
                layoutManager = getRecyclerLayoutManager()
                adapter = videoRecyclerViewAdapter
                setHorizontalItemWidth()
            }

            // Dimensions come back as float pixels and are truncated to Int below, so 12.7 becomes
            // 12.
            val spacingHorizontal = it.resources.getDimension(
                R.dimen.stream_sdk_videos_recyclerview_horizontal_padding
            )
            val spacingVertical = it.resources.getDimension(
                R.dimen.stream_sdk_videos_recyclerview_vertical_padding
            )
            val firstItemSpacingHorizontal = it.resources.getDimension(
                R.dimen.stream_sdk_videos_recyclerview_first_item_end_of_list_padding
            )
            val lastItemSpacingHorizontal = it.resources.getDimension(
                R.dimen.stream_sdk_videos_recyclerview_last_item_end_of_list_padding
            )

            for (i in 0 until it.itemDecorationCount) {
                it.removeItemDecorationAt(i)
            }
            it.addItemDecoration(
                ViewTypeSpacingDecoration(
                    padding = Padding(spacingHorizontal.toInt(), spacingVertical.toInt()),
                    firstItemHorizontalEndPadding = firstItemSpacingHorizontal.toInt(),
                    lastItemHorizontalEndPadding = lastItemSpacingHorizontal.toInt()
                )
            )
        }
    }

    /**
     * Stores the id, syncs the limit into the collection, then asks the adapter to load that feed.
     */
    fun loadFeed(feedId: String) {
        this.feedId = feedId
        collection.limit = limit
        videoRecyclerViewAdapter.loadFeed(feedId)
    }

    private fun escapeSpaces(input: String): String {
        // The Kotlin literal is two backslash characters followed by %20, so "Man City" becomes
        // Man\\%20City.
        return input.replace(" ", "\\\\%20")
    }

    fun loadTeamVideos(vararg teams: String) {
        // Each team is escaped, wrapped in parentheses and joined with AND. For teams "A B" and
        // "C" the query becomes metaData.team:(A\\%20B) AND (C).
        val query = teams.joinToString(" AND ") {
            "(${escapeSpaces(it)})"
        }
        collection.query = "metaData.team:$query"
        collection.limit = limit
        // Loads with an empty feed id; the team filter is carried by collection.query, set above.
        videoRecyclerViewAdapter.loadFeed("")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the collection after the base class has handled detachment.
        collection.clear()
    }
}
