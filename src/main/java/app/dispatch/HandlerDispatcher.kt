@file:OptIn(InternalCoroutinesApi::class)

package app.dispatch

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi

// Dispatcher that is also a [Delay]; timeouts use the default [Delay] implementation.
sealed class HandlerDispatcher : CoroutineDispatcher(), Delay {

    /**
     * Explicitly uses the default body from Delay for timeouts instead of any other inherited one.
     */
    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle =
        super<Delay>.invokeOnTimeout(timeMillis, block, context)
}
