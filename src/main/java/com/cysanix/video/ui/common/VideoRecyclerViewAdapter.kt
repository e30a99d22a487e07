package com.cysanix.video.ui.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.imageloader.loadUrl
import com.cysanix.video.core.Callback
import com.cysanix.video.core.Result
import com.cysanix.video.core.VideoCollection
import com.cysanix.video.core.VideoCollectionResult
import com.cysanix.video.core.models.Video
import com.cysanix.video.stream.R

/**
 * Shows the videos of collection (of feedId, for sources with feeds); a tap plays the video. Each
 * load result is also passed on to callback.
 */
class VideoRecyclerViewAdapter(
    private val context: Context,
    private val collection: VideoCollection,
    private val callback: Callback<VideoCollectionResult>,
    private var feedId: String? = null
) : RecyclerView.Adapter<VideoRecyclerViewAdapter.ViewHolder>() {

    private val videos = mutableListOf<Video>()
    private var started = false
    private var itemWidthPercentage: Int? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.vid__video_image)
        val title: TextView = view.findViewById(R.id.vid__video_title)
    }

    /**
     * Loads the first page unless a load was already started.
     */
    fun start() {
        if (!started) loadFeed(feedId)
    }

    /**
     * Replaces the list with the first page of feedId.
     */
    fun loadFeed(feedId: String?) {
        this.feedId = feedId
        started = true
        collection.next(0, object : Callback<VideoCollectionResult> {
            override fun success(result: Result<VideoCollectionResult>) {
                videos.clear()
                videos.addAll(result.data.videos)
                notifyDataSetChanged()
                callback.success(result)
            }

            override fun failure(exception: Exception) {
                callback.failure(exception)
            }
        }, feedId)
    }

    /**
     * Each item takes this percentage of the screen width (horizontal lists).
     */
    fun setHorizontalItemWidth(percentage: Int) {
        itemWidthPercentage = percentage
        notifyDataSetChanged()
    }

    override fun getItemCount() = videos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.vid__video_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val video = videos[position]
        itemWidthPercentage?.let {
            holder.itemView.layoutParams.width = context.resources.displayMetrics.widthPixels * it / 100
        }
        holder.title.text = video.title
        holder.image.loadUrl(video.thumbnailUrl)
        holder.itemView.setOnClickListener { collection.playVideo(video) }
    }
}
