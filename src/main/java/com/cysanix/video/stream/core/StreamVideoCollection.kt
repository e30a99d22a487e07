/*
 * Fetches one page of videos for `optaId` from ICStreamVideo.videoService and returns them to the
 * caller newest first as a VideoCollectionResult. `next` cancels any running request, fetches on
 * the io scheduler and delivers on the Android main thread, keeping the raw list in
 * `streamVideos`. `playVideo` finds a Video's source item there by id and passes that same object
 * to `callback`.
 */
package com.cysanix.video.stream.core

import com.cysanix.video.core.Callback
import com.cysanix.video.core.Result
import com.cysanix.video.core.VideoCollection
import com.cysanix.video.core.VideoCollectionResult
import com.cysanix.video.core.models.Video
import com.cysanix.video.stream.core.models.StreamVideo
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class StreamVideoCollection(private val optaId: String, private val limit: Int, var callback: ((StreamVideo) -> Unit)? = null) : VideoCollection {

    /**
     * Last response's data, possibly null; each success replaces it, so only the latest page can
     * be played.
     */
    private var streamVideos: List<StreamVideo>? = null
    private var getVideosDisposable: Disposable? = null

    override fun next(offset: Long, callback: Callback<in VideoCollectionResult>, feedId: String?) {
        getVideosDisposable?.dispose()

        // The Long offset is narrowed to Int for the request; `limit` is fixed at construction.
        getVideosDisposable = ICStreamVideo.videoService.getVideos(optaId, offset.toInt(), 0, limit)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ streamResponse ->

                    streamVideos = streamResponse.data

                    // A null data list gives an empty result. The 'Z' is matched literally, so
                    // times are read in UTC.
                    val videos = streamVideos?.map {
                        Video(it.streamId, it.title, it.description, it.tags,
                                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(it.date),
                                it.thumbnailURL, it.streamingURL, !it.free)
                    }?.sortedByDescending { it.date } ?: listOf()

                    callback.success(Result(VideoCollectionResult(videos)))
                }, { error ->
                    callback.failure(Exception(error))
                })
    }

    override fun clear() {
        getVideosDisposable?.dispose()
    }

    override fun playVideo(video: Video) {
        // Does nothing until a page has loaded, or when the id isn't in it.
        val streamVideo = streamVideos?.find { it.streamId == video.id } ?: return
        callback?.invoke(streamVideo)
    }

    override fun showVideoDetails(video: Video) {
        playVideo(video)
    }
}
