package com.cysanix.video.core

/**
 * Receives the outcome of one request to a video source: success or failure, once.
 */
interface Callback<in T> {
    fun success(result: Result<T>)
    fun failure(exception: Exception)
}
