/*
 * Loads videos for a feed, or for a search text when `query` is set, from
 * ICStreamSdk.cloudMatrixService and returns them to the caller newest first as a
 * VideoCollectionResult. `next` runs the request on the io scheduler and delivers the result on
 * the Android main thread. It also keeps the raw CloudMatrixItem list in `cloudVideos`.
 * `playVideo` and `showVideoDetails` look up a chosen Video in that list by id and send a
 * StreamVideo built from both to the constructor callback, so they do nothing until a `next` call
 * has succeeded.
 */
package com.cysanix.video.stream.core

import com.belralin.icutils.utils.toDate
import com.cysanix.video.core.Callback
import com.cysanix.video.core.Result
import com.cysanix.video.core.VideoCollection
import com.cysanix.video.core.VideoCollectionResult
import com.cysanix.video.core.models.Video
import com.cysanix.video.stream.core.models.CloudMatrixItem
import com.cysanix.video.stream.core.models.CloudMatrixItemMetadata
import com.cysanix.video.stream.core.models.StreamVideo
import io.reactivex.Single
import io.reactivex.disposables.Disposable

class StreamSdkVideoCollection(private var callback: ((StreamVideo) -> Unit)? = null) : VideoCollection {

    /**
     * When set, `next` searches by this text instead, and `feedId`, `limit` and `page` are not
     * used.
     */
    var query: String? = null
    var limit: Int? = null
    var page: Int? = null

    /**
     * Raw items from the last successful response; each success replaces it, and it is the only
     * list `playVideo` searches.
     */
    private var cloudVideos: List<CloudMatrixItem>? = null
    private var getVideosDisposable: Disposable? = null

    private fun getFeed(feedId: String, limit: Int?, page: Int?): Single<List<CloudMatrixItem>> {
        return ICStreamSdk.cloudMatrixService.getFeed(ICStreamSdk.cloudMatrixUser,
                ICStreamSdk.cloudMatrixKey, ICStreamSdk.cloudMatrixTarget, feedId, limit, page)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map {
                    // Reads the property, not the parameter, and keeps the first items in service
                    // order; for example, limit 5 with 12 items gives 5. Sorting by date happens
                    // later in `next`.
                    if (this.limit != null) it.items.take(this.limit!!)
                    else it.items
                }
    }

    private fun getFeedWithQuery(): Single<List<CloudMatrixItem>> {
        return ICStreamSdk.cloudMatrixService.searchFeed(ICStreamSdk.cloudMatrixUser,
                ICStreamSdk.cloudMatrixKey, query)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map { it.items.sortedByDescending{ it.publicationData.createdAt} }
    }

    override fun next(offset: Long, callback: Callback<in VideoCollectionResult>, feedId: String?) {
        // Cancels any running request so an older response can't overwrite a newer one. This
        // happens even when `feedId` is null, which then gives no callback at all.
        getVideosDisposable?.dispose()

        feedId ?: return

        val observ: Single<List<CloudMatrixItem>> =
                if(query != null) getFeedWithQuery()
                else getFeed(feedId, limit, page)

        getVideosDisposable = observ
                .subscribe({ cloudVideosResponse ->

                    cloudVideos = cloudVideosResponse

                    // A missing title becomes empty, and the thumbnail URL gets fixed size
                    // parameters appended. An item counts as live when its media type is "live" in
                    // any letter case. The list is then sorted by parsed date, newest first, with
                    // null dates last.
                    val videos = cloudVideosResponse.map {
                        Video(it.id, it.metaData.title ?: "", it.metaData.body, it.metaData.tags,
                                it.publicationData.createdAt?.toDate(pattern = "yyyy-MM-dd'T'HH:mm:ss"),
                                "${it.mediaData.thumbnailUrl}?height=676&width=1200",
                                it.mediaData.entryId, false,
                                it.metaData.categories,
                                it.metaData.videoDuration,
                                it.mediaData.mediaType?.lowercase() == "live")
                    }.sortedByDescending { it.date }

                    callback.success(Result(VideoCollectionResult(videos)))
                }, { error ->
                    callback.failure(Exception(error))
                    // The failure is also printed to the log after being passed on wrapped in an
                    // Exception.
                    error.printStackTrace()
                })
    }

    override fun clear() {
        getVideosDisposable?.dispose()
    }

    override fun playVideo(video: Video) {
        // Returns silently if no list has loaded yet or the id isn't in the latest one.
        val cloudVideo = cloudVideos
                ?.find { it.id == video.id } ?: return

        // The last argument is true only when the item's entitlements lack PAID; a missing
        // `releasedFrom` becomes an empty string.
        callback?.invoke(StreamVideo(video.id, cloudVideo.mediaData.entryId, video.title,
                video.description, video.tags, video.thumbnailUrl, "",
                cloudVideo.publicationData.releasedFrom ?: "",
                !cloudVideo.metaData.sysEntryEntitlements.contains(CloudMatrixItemMetadata.Entitlements.PAID)))
    }

    override fun showVideoDetails(video: Video) {
        playVideo(video)
    }
}
