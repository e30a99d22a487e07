/*
 * Counts subscriptions to a deferred Single to see how often RetryWithDelay has it resubscribed.
 */
package com.belralin.icutils.utils

import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.IOException

class RetryWithDelayTest {

    @Test
    fun retriesMaxRetriesTimesThenPassesTheError() {
        var subscriptions = 0
        val failing = Single.defer { subscriptions++; Single.error<Int>(IOException("down")) }

        failing.retryWhen(RetryWithDelay(2, 1)).test().await()
            .assertError(IOException::class.java)

        // One first subscription plus two retries makes 3.
        assertEquals(3, subscriptions)
    }

    @Test
    fun aLaterSuccessEndsTheRetries() {
        var subscriptions = 0
        val flaky = Single.defer {
            // Subscriptions 1 and 2 fail and the third emits 3, which is within the 3 retries
            // allowed.
            if (++subscriptions < 3) Single.error(IOException("down")) else Single.just(subscriptions)
        }

        flaky.retryWhen(RetryWithDelay(3, 1)).test().await().assertValue(3)
    }
}
