/*
 * Tests the Resource helpers with the io, computation and main schedulers replaced by trampoline,
 * so each chain runs on the test thread and blockingGet collects every emission in order.
 * toResource should emit loading and then error, both carrying the previous data.
 * networkBoundResource should save and emit the remote result, or fall back to the local data when
 * the remote fetch fails.
 */
package com.cysanix.network.core.resource

import app.core.resource.ResourceStatus
import io.reactivex.Single
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourceObservablesTest {

    @Before
    fun immediate() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun reset() {
        // Brings back the default schedulers so later tests run with them.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun failedFetchKeepsThePreviousData() {
        val failure = IllegalStateException("offline")

        val emitted = Single.error<String>(failure).toResource(previousData = "cached").toList().blockingGet()

        assertEquals(listOf(Resource.loading("cached"), Resource.error("cached", failure)), emitted)
    }

    @Test
    fun remoteResultIsSavedAndEmittedAndARemoteFailureFallsBackToLocal() {
        val saved = mutableListOf<String?>()
        // The arguments are a local source, a remote source and a save callback, which records
        // what it is given in saved.
        val fresh = networkBoundResource({ Single.just("local") }, { Single.just("remote") }, { saved.add(it) })
            .toList().blockingGet()
        assertEquals(listOf(ResourceStatus.LOADING, ResourceStatus.SUCCESS), fresh.map { it.status })
        assertEquals("remote", fresh.last().data)
        assertEquals(listOf("remote"), saved)

        val failure = RuntimeException("500")
        val failed = networkBoundResource({ Single.just("local") }, { Single.error(failure) }, { saved.add(it) })
            .toList().blockingGet()
        // The error carries "local" as its data, and saved is still only ["remote"], so the failed
        // fetch saved nothing.
        assertEquals(Resource.error("local", failure), failed.last())
        assertEquals(listOf("remote"), saved)
    }
}
