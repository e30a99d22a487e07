package app.scheduler

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The Rx schedulers the app subscribes and observes on. The callers' other names for it
 * (IoSchedulers, UiSchedulers) import this object.
 */
object Schedulers {
    @JvmStatic fun io(): Scheduler = io.reactivex.schedulers.Schedulers.io()
    @JvmStatic fun computation(): Scheduler = io.reactivex.schedulers.Schedulers.computation()
    @JvmStatic fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
}
