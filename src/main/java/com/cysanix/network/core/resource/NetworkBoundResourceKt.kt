/*
 * Adapts four lambdas into an Observable of Resource values by building an anonymous
 * NetworkBoundResource subclass whose overrides only invoke them. The lambdas are crossinline
 * because they are called from inside that object rather than directly in the inline body.
 */
@file:JvmName("NetworkBoundResourceKt")

package com.cysanix.network.core.resource

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers

inline fun <T> networkBoundResource(
    crossinline getLocal: () -> Single<T>,
    crossinline getRemote: () -> Single<T>,
    crossinline saveCallResult: (T?) -> Unit,
    crossinline shouldFetch: (T?) -> Boolean = { true }
): Observable<Resource<T>> {
    // Observable.create runs this block once for each subscriber, so every subscription constructs
    // its own object bound to that subscriber's emitter and fresh scheduler references.
    return Observable.create { emitter ->
        val ioScheduler = Schedulers.io()
        val uiScheduler = AndroidSchedulers.mainThread()
        val computationScheduler = Schedulers.computation()

        object : NetworkBoundResource<T>(
            emitter,
            ioScheduler,
            uiScheduler,
            computationScheduler
        ) {
            override fun getLocal(): Single<T> = getLocal.invoke()

            override fun getRemote(): Single<T> = getRemote.invoke()

            override fun saveCallResult(data: T) = saveCallResult.invoke(data)

            // With the default shouldFetch, this override returns true for every value.
            override fun shouldFetch(data: T): Boolean = shouldFetch.invoke(data)
        }
    }
}
