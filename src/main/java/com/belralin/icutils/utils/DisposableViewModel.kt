package com.belralin.icutils.utils

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * Subclasses add subscriptions to disposables, and onCleared calls clear() on it.
 */
open class DisposableViewModel : ViewModel() {
    val disposables : CompositeDisposable = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
