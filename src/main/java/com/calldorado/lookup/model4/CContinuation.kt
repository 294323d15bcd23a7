/*
 * Holds the resumed result and a sender while fetchWithCache is suspended; resuming stores the
 * result, sets the sign bit of stateFlags and calls fetchWithCache again with null arguments.
 */
package com.calldorado.lookup.model4

import com.calldorado.lookup.event.report.sender.ReportSender

/** State-machine continuation for [LookupRepository.fetchWithCache]. */
class CContinuation(val repository: LookupRepository) {
    var stateFlags = 0
    var result: Any? = null
    lateinit var sender: ReportSender

    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        stateFlags = stateFlags or Int.MIN_VALUE
        return repository.fetchWithCache(null, null)
    }
}
