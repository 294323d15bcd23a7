/*
 * Returns the entry-store DAO's measure value for item, which must be assigned before
 * invokeSuspend runs.
 */
package com.calldorado.lookup.location2

import com.calldorado.lookup.cache4.CacheEntry

class MeasureSuspend(val coordinator: LocationFetcher) {
    lateinit var item: CacheEntry

    suspend fun invokeSuspend(): Long =
        coordinator.listener.entryStore.dao.measure(item)
}
