/*
 * Saves items via the entry-store DAO's persistAll; items must be assigned before invokeSuspend
 * runs.
 */
package com.calldorado.lookup.location2

import com.calldorado.lookup.cache4.CacheEntry

class PersistListSuspend(val coordinator: LocationFetcher) {
    lateinit var items: List<CacheEntry>

    suspend fun invokeSuspend() {
        coordinator.listener.entryStore.dao.persistAll(items)
    }
}
