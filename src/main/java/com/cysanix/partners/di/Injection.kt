/*
 * Wires up the partners screen by building a view-model factory from a repository over the shared
 * service and team id, with an IO scheduler for the work and the main-thread scheduler for
 * results.
 */
package com.cysanix.partners.di

import com.cysanix.partners.ICPartners
import com.cysanix.partners.data.remote.PartnersService
import com.cysanix.partners.data.repo.PartnersDataSource
import com.cysanix.partners.data.repo.PartnersRepository
import com.cysanix.partners.ui.PartnersViewModelFactory

import io.reactivex.Scheduler

import io.reactivex.android.schedulers.AndroidSchedulers

import app.scheduler.Schedulers

object Injection {
    private fun providePartnersService(): PartnersService =
        ICPartners.service

    private fun provideTeamId(): String =
        ICPartners.teamId

    /**
     * Each call builds a new repository, so the team id is read from ICPartners at that moment and
     * later changes do not reach it.
     */
    private fun providePartnersRepository(): PartnersDataSource =
        PartnersRepository(providePartnersService(), provideTeamId())

    private fun provideIoScheduler(): Scheduler =
        Schedulers.io()

    private fun provideUiScheduler(): Scheduler =
        AndroidSchedulers.mainThread()

    fun providePartnersViewModelFactory() = PartnersViewModelFactory(
        providePartnersRepository(),
        provideIoScheduler(),
        provideUiScheduler()
    )
}
