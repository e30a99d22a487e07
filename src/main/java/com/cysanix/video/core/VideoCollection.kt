package com.cysanix.video.core

import com.cysanix.video.core.models.Video

/**
 * A paged source of videos. next loads the page that starts at offset (of feedId, where the source
 * has feeds) and answers through callback; clear cancels a request in flight.
 */
interface VideoCollection : VideoInteractor<Video> {
    fun next(offset: Long, callback: Callback<in VideoCollectionResult>, feedId: String?)
    fun clear()
}
