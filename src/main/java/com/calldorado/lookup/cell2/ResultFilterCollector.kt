/*
 * Lets only NullSource values reach the downstream collector; anything else, null included, is
 * discarded without error.
 */
package com.calldorado.lookup.cell2

import com.calldorado.lookup.event.task.source.NullSource
import kotlinx.coroutines.flow.FlowCollector

class ResultFilterCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is NullSource) {
            downstream.emit(value)
        }
    }
}
