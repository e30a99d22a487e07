/*
 * Supplies the repository and schedulers that YouTubeViewModel needs, because the default
 * ViewModel factory cannot pass constructor arguments.
 */
package com.cysanix.video.youtube.v2.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cysanix.video.youtube.v2.YouTubeRepository
import io.reactivex.Scheduler

internal class YouTubeViewModelFactory(
    private val repo: YouTubeRepository,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and always returns a YouTubeViewModel, so it must only be asked for
        // that class.
        return YouTubeViewModel(repo, ioScheduler, mainScheduler) as T
    }
}
