/*
 * Turns identifiable events into timestamped footnote records for a downstream collector. Each
 * value is cast to Identifiable, given an ordinal by its type, and paired with a size key from
 * EventTypeMapper; only DefaultCommand and DefaultSignal pass through.
 */
package com.calldorado.lookup.dao

import com.calldorado.lookup.factory.Identifiable
import com.calldorado.lookup.command.signal.DefaultSignal
import com.calldorado.lookup.command.EventTypeMapper
import com.calldorado.lookup.command.DefaultCommand
import com.calldorado.lookup.c.ordinal.OrdinalOne
import com.calldorado.lookup.c.ordinal.OrdinalTwo
import com.calldorado.lookup.c.request.Footnote
import kotlinx.coroutines.flow.FlowCollector

class TimestampingCollector(private val upstream: FlowCollector<Footnote>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A value that is not Identifiable throws ClassCastException here, before the type check
        // below runs.
        val event = value as Identifiable
        // Any Identifiable subtype not listed here throws IllegalArgumentException.
        val ordinal = when (event) {
            is DefaultCommand -> OrdinalTwo.instance
            is DefaultSignal -> OrdinalOne.instance
            else -> throw IllegalArgumentException("Unsupported event type: ${event::class.java.name}")
        }
        // One timestamp is used for both time fields.
        val now = System.currentTimeMillis()
        // For a DefaultCommand this emits OrdinalTwo with Size5Key; for a DefaultSignal it emits
        // OrdinalOne with Size2Key.
        upstream.emit(Footnote(
            now,
            ordinal,
            now,
            EventTypeMapper.mapEvent(event)
        ))
    }
}
