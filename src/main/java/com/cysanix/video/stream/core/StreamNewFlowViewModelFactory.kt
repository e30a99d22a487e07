/*
 * Builds the stream view model from the factory's schedulers for whatever class is requested. The
 * unchecked cast holds only for StreamNewFlowViewModel.
 */
package com.cysanix.video.stream.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.Scheduler

class StreamNewFlowViewModelFactory(private val ioScheduler: Scheduler, private val uiScheduler: Scheduler) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return StreamNewFlowViewModel(ioScheduler, uiScheduler) as T
    }
}
