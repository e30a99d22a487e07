/*
 * Runs a Single once, as soon as it is constructed, and reports the result through an emitter. It
 * first emits a loading resource with the previous data, then a success resource or an error
 * resource carrying the previous data, and then completes. The work runs on the io scheduler, and
 * emissions arrive on the ui scheduler.
 */
package com.cysanix.network.core.resource

import io.reactivex.ObservableEmitter
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

abstract class SimpleResource<T>(
    private val previousData: T?,
    private val emitter: ObservableEmitter<Resource<T?>>,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) {
    private val disposables = CompositeDisposable()

    abstract val data: Single<T>

    init {
        // Because this subscribes during init, the abstract data property is read before any
        // subclass initializers run.
        val source = fetchData()
            .doOnSubscribe {
                emitter.onNext(Resource.loading(previousData))
            }
            .doOnSuccess {
                emitter.onNext(it)
                emitter.onComplete()
            }
            .subscribe()

        disposables.add(source)
        // When the downstream disposes, the in-flight Single subscription is disposed as well.
        emitter.setCancellable {
            disposables.dispose()
        }
    }

    private fun fetchData(): Single<Resource<T?>> = data
        .map<Resource<T?>> {
            Resource.success(it)
        }
        .onErrorReturn {
            Resource.error(previousData, it)
        }
        .subscribeOn(ioScheduler)
        .observeOn(uiScheduler)
}
