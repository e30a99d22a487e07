/*
 * Reads the optaId attribute from the view's XML styled attributes and builds a
 * StreamVideoCollection for it, which is handed to the inherited start. The click listener set on
 * this view is forwarded to that collection, and the collection is cleared when the view leaves
 * the window.
 */
package com.cysanix.video.stream.ui.home

import android.content.Context
import android.util.AttributeSet

import com.cysanix.video.stream.R
import com.cysanix.video.stream.core.StreamVideoCollection
import com.cysanix.video.stream.core.models.StreamVideo
import com.cysanix.video.ui.home.VideoHomeView

/**
 * StreamHomeView
 *
 * Embeds a StreamVideoCollection for the optaId given in the view's attributes
 */
class StreamHomeView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : VideoHomeView(context, attrs, defStyleAttr) {

    private val collection: StreamVideoCollection

    var onClick: ((StreamVideo) -> Unit)? = null
        set(value) {
            field = value
            // The setter pushes every new listener, including null, straight into the collection's
            // callback, so the collection never keeps a stale listener.
            collection.callback = value
        }

    init {
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.VideoHomeView, 0, 0)
        val optaId = attributes.getString(R.styleable.VideoHomeView_optaId)
        // The TypedArray is recycled right after the single read because it comes from a shared
        // pool.
        attributes.recycle()

        // requireNotNull throws IllegalArgumentException when the optaId attribute is absent, so
        // inflating this view without it fails in the constructor.
        collection = StreamVideoCollection(requireNotNull(optaId), 1)

        start(collection)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing here releases the collection's contents whenever the view is detached.
        collection.clear()
    }
}
