/*
 * Turns the Single from a subclass's fetchData into values on an Observable emitter: first loading
 * with the initial data when subscribed, then one success or error, then completion.
 */
package app.core.resource

import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * Utility class that can be extended to handle loading data into a Resource object easily.
 */
abstract class ResourceLoader<T>(private val data: T?,
                                 private val emitter: ObservableEmitter<Resource<T>>) {

    /**
     * The subscription is started from the constructor, and cancelling the emitter disposes it.
     */
    private val disposables = CompositeDisposable().apply {
        add(loadData().doOnSubscribe {
            emitter.onNext(Resource.loading(data))
        }.doOnSuccess {
            emitter.onNext(it)
            emitter.onComplete()
        }.subscribe())

        emitter.setCancellable {
            dispose()
        }
    }

    /**
     * Fetch failures become an error Resource that keeps the initial data, so doOnSuccess handles
     * both outcomes.
     */
    private fun loadData() : Single<Resource<T>> {
        return fetchData()
            .map<Resource<T>> { Resource.success(it) }
            .onErrorReturn { Resource.error(data, it) }
    }

    abstract fun fetchData(): Single<T>
}
