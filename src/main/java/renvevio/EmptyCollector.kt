package renvevio

import kotlinx.coroutines.flow.FlowCollector as e_2

object EmptyCollector : e_2<Any?> {
    /**
     * Every emitted value is discarded.
     */
    override suspend fun emit(value: Any?) {}
}
