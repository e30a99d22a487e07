/*
 * Loads partners off the main thread and publishes them through LiveData, holding each fetch so it
 * can be dropped when the view model is cleared.
 */
package com.cysanix.partners.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cysanix.partners.data.model.Partner
import com.cysanix.partners.data.repo.PartnersDataSource

import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable

import logging.Logger

class PartnersViewModel(
    private val partnersRepository: PartnersDataSource,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : ViewModel() {

    val partners: MutableLiveData<List<Partner>> = MutableLiveData()

    private val disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * The fetch runs on the IO scheduler and delivers on the UI scheduler; a failure is only
     * logged, which leaves the previous list in place.
     */
    fun getPartners() {
        disposables.add(partnersRepository
            .getPartners()
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribe({ partners.value = it }, { Logger.e(it) }))
    }
}
