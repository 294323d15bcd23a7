/*
 * Wraps a flow collector. Each value is mapped to an event key and turned into a download metric
 * through FlagScope.withFlag, and each non-null result goes to the upstream collector.
 */
package com.calldorado.lookup.usage.events.download

import com.calldorado.lookup.command.EventTypeMapper
import com.calldorado.lookup.model.Size0Key
import com.calldorado.lookup.request.EmptyResult
import com.calldorado.lookup.request2.FlagScope
import kotlinx.coroutines.flow.FlowCollector

class FilteringCollector internal constructor(private val upstream: FlowCollector<Any?>, private val owner: DownloadCache) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Every emitted value must be an EmptyResult, or the cast throws.
        EventTypeMapper.mapEvent(value as EmptyResult).let { event ->
            // Size0Key events are dropped while the flag is already set
            if (event is Size0Key && owner.flag.get()) {
                null
            } else {
                FlagScope.withFlag(
                        owner.flag,
                        FileDownloadedLambda(
                                owner = owner,
                                event = event
                        )::invoke
                )
            }
        }?.also {
            // Null results are not forwarded, whether from a dropped Size0Key event or from a null
            // metric.
            upstream.emit(
                    it
            )
        }
    }

}
