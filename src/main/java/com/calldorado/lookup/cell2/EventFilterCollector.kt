/*
 * Passes only Identifiable values on to the downstream collector and silently drops everything
 * else, null included.
 */
package com.calldorado.lookup.cell2

import com.calldorado.lookup.factory.Identifiable
import kotlinx.coroutines.flow.FlowCollector

class EventFilterCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is Identifiable) {
            downstream.emit(value)
        }
    }
}
