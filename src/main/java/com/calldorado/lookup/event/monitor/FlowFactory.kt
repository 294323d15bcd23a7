/*
 * Has the shape of a flow { } block body, so collecting it runs a polling loop over the supplier
 * until cancelled.
 */
package com.calldorado.lookup.event.monitor

import com.calldorado.lookup.event.ProcessState
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

// Emits the supplied state, then waits the interval, while the scope is active.
class FlowFactory(
    private val supplier: () -> Any?,
    private val intervalMillis: Long,
) : suspend (FlowCollector<ProcessState>) -> Unit {
    override suspend fun invoke(flow: FlowCollector<ProcessState>) {
        coroutineScope {
            while (isActive) {
                // A null or non-ProcessState result throws ClassCastException, ending the flow
                // with that error.
                flow.emit(supplier() as ProcessState)
                delay(intervalMillis)
            }
        }
    }
}
