/*
 * Holds performLookup's saved scope, key, list, callback and value arguments, a state label and a
 * timestamp between suspensions; resuming stores the result, sets the sign bit of stateFlags and
 * calls performLookup again with null and zero arguments.
 */
package com.calldorado.lookup.model4

/** State-machine continuation for [LookupRepository.performLookup]. */
class FContinuation(val repository: LookupRepository) {
    var stateFlags = 0
    var result: Any? = null

    var scopeArg: Any? = null
    var keyArg: Any? = null
    var listArg: Any? = null
    var callbackArg: Any? = null
    var valueArg: Any? = null
    var stateLabel = 0
    var timestamp: Long = 0
    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        stateFlags = stateFlags or Int.MIN_VALUE
        return repository.performLookup(null, 0, 0L, null, null)
    }
}
