/*
 * Function that passes each given CacheEntry to the coordinator's entry-store DAO via add.
 */
package com.calldorado.lookup.location2

import com.calldorado.lookup.cache4.CacheEntry

class AddEntryLambda(val coordinator: LocationFetcher) : Function1<CacheEntry, Unit> {
    override fun invoke(entry: CacheEntry) {
        coordinator.listener.entryStore.dao.add(entry)
    }
}
