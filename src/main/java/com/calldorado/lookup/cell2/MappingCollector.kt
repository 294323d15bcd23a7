/*
 * Replaces each incoming Identifiable with an ordinal object and emits that ordinal downstream
 * instead of the value.
 */
package com.calldorado.lookup.cell2

import com.calldorado.lookup.c.ordinal.OrdinalOne
import com.calldorado.lookup.c.ordinal.OrdinalTwo
import com.calldorado.lookup.command.DefaultCommand
import com.calldorado.lookup.command.signal.DefaultSignal
import com.calldorado.lookup.factory.Identifiable
import kotlinx.coroutines.flow.FlowCollector

class MappingCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The cast throws for null or non-Identifiable input, and this else-less when compiles
        // only because these two branches cover every Identifiable.
        val ordinal = when (value as Identifiable) {
            is DefaultSignal -> OrdinalOne
            is DefaultCommand -> OrdinalTwo
        }
        downstream.emit(ordinal)
    }
}
