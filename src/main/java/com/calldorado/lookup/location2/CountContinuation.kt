package com.calldorado.lookup.location2

import com.calldorado.lookup.loader.LookupRequest
import java.util.concurrent.atomic.AtomicInteger

/** State-machine continuation for [LocationFetcher.fetch]. */
class CountContinuation(val coordinator: LocationFetcher, val request: LookupRequest) {
    var stateFlags = 0
    var result: Any? = null

    /**
     * Nullable counter carried across suspension; fetch is re-entered with the same request.
     */
    var counter: AtomicInteger? = null
    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        stateFlags = stateFlags or Int.MIN_VALUE
        return coordinator.fetch(request)
    }
}
