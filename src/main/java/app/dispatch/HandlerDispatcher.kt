package app.dispatch

import coroutinecontext.CoroutineContext
import coroutines.CoroutineDispatcher
import coroutines.Delay
import coroutines.DisposableHandle

// Dispatcher that is also a [Delay]; timeouts use the default [Delay] implementation.
sealed class HandlerDispatcher : CoroutineDispatcher(), Delay {

    /**
     * Explicitly uses the default body from Delay for timeouts instead of any other inherited one.
     */
    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle =
        super<Delay>.invokeOnTimeout(timeMillis, block, context)
}
