/*
 * Builds the line-up screen's view model from the repository and the two schedulers this factory
 * was constructed with.
 */
package com.cysanix.opta.football.match.lineup.main.master

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cysanix.opta.football.match.lineup.data.LineupsRepository
import io.reactivex.Scheduler

class LineupsViewModelFactory(
    private val repository: LineupsRepository,
    private val workScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked because a LineupsViewModel is returned for whatever class is
     * requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        LineupsViewModel(repository, workScheduler, uiScheduler) as T
}
