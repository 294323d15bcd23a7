/*
 * Turns process state changes into battery metric records. Each value is cast to ProcessState,
 * named by whether it is background or foreground, stamped with the current time, and forwarded
 * upstream.
 */
package com.calldorado.lookup.dao

import com.calldorado.lookup.event.BackgroundState
import com.calldorado.lookup.event.ForegroundState
import com.calldorado.lookup.event.ProcessState
import com.calldorado.lookup.model.BatteryMetric
import com.calldorado.lookup.model.Size1Key
import kotlinx.coroutines.flow.FlowCollector

class FileEventCollector(
    private val upstream: FlowCollector<BatteryMetric>,
    private val provider: ProviderHolder
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A value that is not a ProcessState throws ClassCastException here, so nothing is emitted
        // for it.
        val event = value as ProcessState
        val name = when (event) {
            BackgroundState -> "file_path"
            ForegroundState -> "finished_making"
        }
        // One timestamp is used for both time fields.
        val now = System.currentTimeMillis()
        upstream.emit(BatteryMetric(
            name,
            now,
            now,
            Size1Key.instance
        ))
    }
}
