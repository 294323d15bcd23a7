/*
 * Calls fetchWithCache with key and a ProfileResolver built from the repository and entry; both
 * fields may still be null.
 */
package com.calldorado.lookup.model4

import com.calldorado.lookup.c.session.event.CellRecord
import com.calldorado.lookup.event.report.sender.ReportSender

class MutexCallSuspend(val repository: LookupRepository) {
    var label = 0
    var entry: CellRecord? = null
    var key: ReportSender? = null

    suspend fun invokeSuspend(): Any? =
        repository.fetchWithCache(key, ProfileResolver(repository, entry))
}
