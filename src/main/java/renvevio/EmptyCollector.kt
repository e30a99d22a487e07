/*
 * Flow collector that discards every emitted value and never suspends.
 */
package renvevio

import kotlinx.coroutines.flow.FlowCollector

object EmptyCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {}
}
