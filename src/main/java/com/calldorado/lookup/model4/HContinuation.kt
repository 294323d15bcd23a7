/*
 * Saves a CellRecord, other saved state and a Mutex while tryStart is suspended; resuming stores
 * the result, sets the sign bit of stateFlags and calls tryStart again.
 */
package com.calldorado.lookup.model4

import com.calldorado.lookup.c.session.event.CellRecord
import kotlinx.coroutines.sync.Mutex

/** State-machine continuation for [LookupRepository.tryStart]. */
class HContinuation(val repository: LookupRepository) {
    var stateFlags = 0
    var result: Any? = null
    lateinit var entry: CellRecord
    lateinit var savedState: Any
    lateinit var mutex: Mutex

    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        stateFlags = stateFlags or Int.MIN_VALUE
        return repository.tryStart()
    }
}
