/*
 * Supplies the Android ViewModelProvider with a StreamSdkPlayerViewModel. The factory holds the
 * schedulers, tracking broadcaster, live flag, entry id, sessions, content name and session
 * repository, and passes them unchanged into the view model it builds.
 */
package com.cysanix.video.stream.ui.video

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.video.stream.core.data.session.StreamSdkSessionRepository

import io.reactivex.Scheduler

class StreamSdkPlayerViewModelFactory(
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val trackingBroadcaster: TrackingBroadcaster,
    private var isLive: Boolean = false,
    private var entryId: String,
    private var izSession: String? = null,
    private val contentName: String?,
    private val kSession: String?,
    private val sessionRepository: StreamSdkSessionRepository
) : ViewModelProvider.Factory {

    /**
     * Whatever class is requested, this builds a StreamSdkPlayerViewModel from the stored values,
     * in the order its constructor takes them, and casts it to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = StreamSdkPlayerViewModel(
        ioScheduler,
        uiScheduler,
        trackingBroadcaster,
        isLive,
        entryId,
        izSession,
        contentName,
        kSession,
        sessionRepository
    ) as T
}
