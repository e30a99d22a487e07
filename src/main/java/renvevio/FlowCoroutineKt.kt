package renvevio

import kotlinx.coroutines.flow.d_2
import kotlinx.coroutines.flow.e_2
import rd.i0_2
import vd.d
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// Runs the block in its own scope that belongs to the caller's continuation
suspend fun <R> invokeScoped(block: suspend i0_2.() -> R): R =
    suspendCoroutineUninterceptedOrReturn { uCont ->
        val coroutine = ScopedContinuation(uCont.context, uCont)
        coroutine.d(coroutine, block)
    }

// Flow whose collection runs the block inside a scope of its own
fun <R> scopedFlow(block: suspend i0_2.(e_2<in R>) -> Unit): d_2<R> = object : d_2<R> {
    // Each collection opens a fresh scope, so the block runs once per collector.
    override suspend fun b(collector: e_2<in R>) {
        invokeScoped { block(collector) }
    }
}
