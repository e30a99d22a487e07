package com.belralin.icutils.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Observes for as long as the owner lives, handing on each value that is not null; a null value
 * is skipped.
 */
fun <T> LiveData<T>.observeNonNull(owner: LifecycleOwner, observer: (T & Any) -> Unit) {
    observe(owner, Observer { value -> value?.let(observer) })
}

/** observeNonNull, under the name some callers use. */
fun <T> LiveData<T>.observeWith(owner: LifecycleOwner, observer: (T & Any) -> Unit) = observeNonNull(owner, observer)

/** observeNonNull, under the name some callers use. */
fun <T> LiveData<T>.observeChanges(owner: LifecycleOwner, observer: (T & Any) -> Unit) = observeNonNull(owner, observer)

/** observeNonNull, under the name some callers use. */
fun <T> LiveData<T>.observeValue(owner: LifecycleOwner, observer: (T & Any) -> Unit) = observeNonNull(owner, observer)

/** observeNonNull, under the name some callers use. */
fun <T> LiveData<T>.observeData(owner: LifecycleOwner, observer: (T & Any) -> Unit) = observeNonNull(owner, observer)

/** observeNonNull, with the LiveData as the first argument. */
fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, observer: (T & Any) -> Unit) = liveData.observeNonNull(owner, observer)

/**
 * A LiveData that holds the given value from the start.
 */
fun <T> liveDataOf(value: T): LiveData<T> = MutableLiveData(value)

fun <T> mutableLiveDataOf(value: T): MutableLiveData<T> = MutableLiveData(value)

/** mutableLiveDataOf, under the name some callers use. */
fun <T> mutableLiveData(value: T): MutableLiveData<T> = mutableLiveDataOf(value)

fun <T> T.toLiveData(): LiveData<T> = liveDataOf(this)

/** toLiveData, under the name some callers use. */
fun <T> T.asLiveData(): LiveData<T> = liveDataOf(this)

/**
 * The helpers above as members of one object, for callers that call them on LiveDataUtils.
 */
object LiveDataUtils {
    fun <T> mutableLiveDataOf(value: T): MutableLiveData<T> = com.belralin.icutils.utils.mutableLiveDataOf(value)

    fun <T> just(value: T): LiveData<T> = liveDataOf(value)
}
