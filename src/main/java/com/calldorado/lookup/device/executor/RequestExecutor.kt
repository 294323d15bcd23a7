package com.calldorado.lookup.device.executor

import com.calldorado.lookup.core.status.LookupStatus
import com.calldorado.lookup.core.status.result.outcome.Outcome
import com.calldorado.lookup.storage.exec.Executor2

/** Runs lookups against the server. */
interface RequestExecutor : Executor2 {
    /** Sends the purpose ids with the mode (1 verify, 2 start); answers the server's status. */
    suspend fun execute(ids: List<Int?>, mode: Int, since: Long): Outcome<LookupStatus>

    /** Asks the server for the current status. */
    suspend fun poll(force: Boolean): Outcome<LookupStatus>
}
