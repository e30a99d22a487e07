/*
 * Creates StreamVideoViewModel instances for ViewModelProvider, passing along the schedulers,
 * repository and tracking broadcaster it was built with.
 */
package com.cysanix.video.stream.ui.video

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.video.stream.core.data.video.StreamVideoRepository
import io.reactivex.Scheduler

internal class StreamVideoViewModelFactory(
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val videoRepository: StreamVideoRepository,
    private val trackingBroadcaster: TrackingBroadcaster
) : ViewModelProvider.Factory {
    /**
     * modelClass is never checked, so every request returns a StreamVideoViewModel cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST") // this method cannot be created otherwise
        return StreamVideoViewModel(
            ioScheduler,
            uiScheduler,
            videoRepository,
            trackingBroadcaster
        ) as T
    }
}
