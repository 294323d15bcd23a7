package com.calldorado.lookup.model4.sync.monitor

import com.calldorado.lookup.model4.LookupRepository
import kotlinx.coroutines.delay

/** Background watch of an SDK instance: tries to start it again after every period. */
object SyncMonitor {
    suspend fun watch(repository: LookupRepository, periodMillis: Long) {
        while (true) {
            delay(periodMillis)
            repository.tryStart()
        }
    }
}
