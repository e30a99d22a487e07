/*
 * Runs coroutines on an Android Handler's thread. dispatch posts each block to the handler. A
 * delay posts a resume that is withdrawn if the coroutine is cancelled.
 */
@file:OptIn(InternalCoroutinesApi::class)

package app.dispatch

import android.os.Handler
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

/**
 * Runs coroutine blocks, and resumes delayed ones, on the given [handler]'s thread.
 */
internal class HandlerContext(private val handler: Handler) : HandlerDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val block = Runnable { continuation.resume(Unit) }
        handler.postDelayed(block, timeMillis)
        // Removing the posted Runnable on cancellation stops a cancelled delay from resuming the
        // continuation later.
        continuation.invokeOnCancellation { handler.removeCallbacks(block) }
    }
}
