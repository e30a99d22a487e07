@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package renvevio

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.intrinsics.startUndispatchedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// Runs the block in its own scope that belongs to the caller's continuation
suspend fun <R> invokeScoped(block: suspend CoroutineScope.() -> R): R =
    suspendCoroutineUninterceptedOrReturn { uCont ->
        val coroutine = ScopedContinuation(uCont.context, uCont)
        coroutine.startUndispatchedOrReturn(coroutine, block)
    }

// Flow whose collection runs the block inside a scope of its own
fun <R> scopedFlow(block: suspend CoroutineScope.(FlowCollector<in R>) -> Unit): Flow<R> = object : Flow<R> {
    // Each collection opens a fresh scope, so the block runs once per collector.
    override suspend fun collect(collector: FlowCollector<in R>) {
        invokeScoped { block(collector) }
    }
}
