/*
 * Function object that wraps a coroutine timeout exception in a LocationErrorState with both flags
 * false and hands it to CrashReporter.dispatch.
 */
package com.calldorado.lookup.request

import com.calldorado.lookup.location.LocationErrorState
import com.calldorado.lookup.error.CrashReporter
import kotlinx.coroutines.TimeoutCancellationException

// Bound reference to CrashReporter.storeTimeout
internal class StoreTimeoutReference : (TimeoutCancellationException) -> Unit {
    override fun invoke(p1: TimeoutCancellationException) {
        CrashReporter.dispatch(LocationErrorState(p1, false, false))
    }
}
