package com.belralin.icutils.utils

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

/**
 * For retryWhen: resubscribes after each error, waiting retryDelayMillis first, up to maxRetries
 * times; the error after the last retry is passed on.
 */
class RetryWithDelay(
    private val maxRetries: Int,
    private val retryDelayMillis: Long
) : Function<Flowable<Throwable>, Publisher<*>> {

    override fun apply(errors: Flowable<Throwable>): Publisher<*> {
        var retryCount = 0
        return errors.flatMap { error ->
            if (++retryCount <= maxRetries) {
                Flowable.timer(retryDelayMillis, TimeUnit.MILLISECONDS)
            } else {
                Flowable.error<Long>(error)
            }
        }
    }
}
