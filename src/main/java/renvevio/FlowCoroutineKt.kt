@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package renvevio

import kotlinx.coroutines.flow.Flow as d_2
import kotlinx.coroutines.flow.FlowCollector as e_2
import kotlinx.coroutines.CoroutineScope as i0_2
import kotlinx.coroutines.intrinsics.startUndispatchedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// Runs the block in its own scope that belongs to the caller's continuation
suspend fun <R> invokeScoped(block: suspend i0_2.() -> R): R =
    suspendCoroutineUninterceptedOrReturn { uCont ->
        val coroutine = ScopedContinuation(uCont.context, uCont)
        coroutine.startUndispatchedOrReturn(coroutine, block)
    }

// Flow whose collection runs the block inside a scope of its own
fun <R> scopedFlow(block: suspend i0_2.(e_2<in R>) -> Unit): d_2<R> = object : d_2<R> {
    // Each collection opens a fresh scope, so the block runs once per collector.
    override suspend fun collect(collector: e_2<in R>) {
        invokeScoped { block(collector) }
    }
}
