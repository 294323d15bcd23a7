/*
 * Keeps a loader plus key and value arguments while runExclusive is suspended; resuming records
 * the result, sets the sign bit of stateFlags and re-enters runExclusive with null.
 */
package com.calldorado.lookup.model4

/** State-machine continuation for [LookupRepository.runExclusive]. */
class EContinuation(val repository: LookupRepository) {
    lateinit var loader: LookupRepository
    var stateFlags = 0
    var result: Any? = null

    var keyArg: Any? = null
    var valueArg: Any? = null
    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        stateFlags = stateFlags or Int.MIN_VALUE
        return repository.runExclusive(null)
    }
}
