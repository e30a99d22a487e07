/*
 * Rx helpers: fromCallable wraps a function in a Single that runs on one scheduler and delivers on
 * another, and lifecycleDisposable gives a Fragment a CompositeDisposable that is emptied whenever
 * its view lifecycle is destroyed.
 */
package com.belralin.icutils.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import app.scheduler.Schedulers
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * By default the work runs on io() from app.scheduler.Schedulers and the result arrives on the
 * Android main thread; an exception thrown by callable reaches the subscriber as onError.
 */
fun <T> fromCallable(
    subscribeOnScheduler: Scheduler = Schedulers.io(),
    observeOnScheduler: Scheduler = AndroidSchedulers.mainThread(),
    callable: () -> T
): Single<T> =
    Single.fromCallable { callable() }
        .subscribeOn(subscribeOnScheduler)
        .observeOn(observeOnScheduler)

fun Fragment.lifecycleDisposable(): ReadOnlyProperty<Fragment, CompositeDisposable> =
    object : ReadOnlyProperty<Fragment, CompositeDisposable>, LifecycleObserver {

        private var owner: LifecycleOwner? = null
        // One composite per delegate, shared by every view lifecycle the fragment goes through.
        private val disposables = CompositeDisposable()

        init {
            // Follows the current view lifecycle, moving this observer from the previous view owner to the new one
            viewLifecycleOwnerLiveData.observe(this@lifecycleDisposable) { this.owner?.lifecycle?.removeObserver(this); it.lifecycle.addObserver(this); this.owner = it }
        }

        override fun getValue(thisRef: Fragment, property: KProperty<*>): CompositeDisposable =
            disposables

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // clear disposes everything added but leaves the composite usable, so the same
            // instance serves the next view; dispose would make later additions be disposed at
            // once.
            disposables.clear()
        }
    }
