/*
 * Asks the record store's delegate for the record at the current time in milliseconds and returns
 * its expiresAt, or null if none comes back.
 */
package com.calldorado.lookup.location2

import com.calldorado.lookup.request.DelegatingStore
import com.calldorado.lookup.labels.LookupRecord

class ReadTimestampSuspend(val coordinator: LocationFetcher) {
    suspend fun invokeSuspend(): Long? {
        val store: DelegatingStore = coordinator.listener.recordStore
        val record = store.delegate.findAt(System.currentTimeMillis()) as LookupRecord?
        return record?.expiresAt
    }
}
