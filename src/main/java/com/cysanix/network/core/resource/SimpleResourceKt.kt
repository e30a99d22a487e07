/*
 * Turns a Single into an Observable of Resource values. For each subscriber it builds an anonymous
 * SimpleResource whose data is the receiving Single. A private mapper can also fill missing data
 * on loading and error resources with earlier data.
 */
@file:JvmName("SimpleResourceKt")

package com.cysanix.network.core.resource

import app.core.resource.ResourceStatus
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers

// Keeps the previous data on loading and error resources that carry none
private fun <T> retainDataOnLoadingAndError(
    observable: Observable<Resource<T>>,
    previousData: T?
): Observable<Resource<T>> =
    observable.map {
        // For example, an ERROR resource with null data and previousData 5 becomes the same
        // resource with data 5, while SUCCESS resources pass through even when their data is null.
        if ((it.status == ResourceStatus.LOADING || it.status == ResourceStatus.ERROR) && it.data == null) {
            it.copy(data = previousData)
        } else {
            it
        }
    }

/**
 * If previousData is omitted, the loading and error resources carry null data.
 */
inline fun <reified T> Single<T>.toResource(previousData: T? = null) =
    Observable.create<Resource<T?>> { emitter ->
        val ioScheduler = Schedulers.io()
        val uiScheduler = AndroidSchedulers.mainThread()

        // Constructing this object starts the fetch immediately, because SimpleResource subscribes
        // in its init block.
        object : SimpleResource<T>(
            previousData,
            emitter,
            ioScheduler,
            uiScheduler
        ) {
            override val data: Single<T>
                get() = this@toResource
        }
    }
