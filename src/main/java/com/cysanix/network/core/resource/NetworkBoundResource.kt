package com.cysanix.network.core.resource

import io.reactivex.ObservableEmitter
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * Reads the local copy first; when shouldFetch says so, fetches the remote copy, saves it through
 * saveCallResult and emits it. The load starts during construction, once per subscription to the
 * Observable built by networkBoundResource: LOADING, then one SUCCESS or ERROR, then completion.
 * A failed remote fetch gives ERROR carrying the local data.
 */
abstract class NetworkBoundResource<T>(
    private val emitter: ObservableEmitter<Resource<T>>,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val computationScheduler: Scheduler
) {
    private val disposables = CompositeDisposable()

    abstract fun getLocal(): Single<T>

    abstract fun getRemote(): Single<T>

    abstract fun saveCallResult(data: T)

    abstract fun shouldFetch(data: T): Boolean

    init {
        val source = getLocal()
            .subscribeOn(ioScheduler)
            .observeOn(computationScheduler)
            .flatMap { local ->
                if (shouldFetch(local)) fetchRemote(local) else Single.just(Resource.success(local))
            }
            .onErrorReturn { Resource.error(null, it) }
            .observeOn(uiScheduler)
            .doOnSubscribe { emitter.onNext(Resource.loading(null)) }
            .subscribe { result ->
                emitter.onNext(result)
                emitter.onComplete()
            }

        disposables.add(source)
        // Disposing the Observable cancels an in-flight load.
        emitter.setCancellable {
            disposables.dispose()
        }
    }

    private fun fetchRemote(local: T): Single<Resource<T>> = getRemote()
        .subscribeOn(ioScheduler)
        .observeOn(ioScheduler)
        .doOnSuccess { saveCallResult(it) }
        .map<Resource<T>> { Resource.success(it) }
        .onErrorReturn { Resource.error(local, it) }
}
