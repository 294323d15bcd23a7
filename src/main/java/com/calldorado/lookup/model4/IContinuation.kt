/*
 * Keeps a loader while start is suspended; resuming stores the result, sets the sign bit of
 * stateFlags and calls start again.
 */
package com.calldorado.lookup.model4

/** State-machine continuation for [LookupRepository.start]. */
class IContinuation(val repository: LookupRepository) {
    lateinit var loader: LookupRepository
    var stateFlags = 0
    var result: Any? = null

    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        stateFlags = stateFlags or Int.MIN_VALUE
        return repository.start()
    }
}
