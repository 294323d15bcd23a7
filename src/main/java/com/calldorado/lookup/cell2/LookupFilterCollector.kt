/*
 * Forwards a value downstream only when it is a LookupContract; null and every other value are
 * dropped silently.
 */
package com.calldorado.lookup.cell2

import com.calldorado.lookup.labels.LookupContract
import kotlinx.coroutines.flow.FlowCollector

class LookupFilterCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is LookupContract) {
            downstream.emit(value)
        }
    }
}
