/*
 * Creates partner view models from the repository and schedulers it was given.
 */
package com.cysanix.partners.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.cysanix.partners.data.repo.PartnersDataSource

import io.reactivex.Scheduler

class PartnersViewModelFactory(
    private val partnersRepository: PartnersDataSource,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : ViewModelProvider.Factory {
    /**
     * Whatever class is requested, a PartnersViewModel is returned, cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        PartnersViewModel(partnersRepository, ioScheduler, uiScheduler) as T
}
