package com.calldorado.lookup.cache3

import com.calldorado.lookup.fetch.cache.policy.config.CacheConfig
import com.calldorado.lookup.c.session.Interval
import com.calldorado.lookup.location.SettingsRepository
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

data class RefreshingCache(
    val key: Long,
    val maxAgeMillis: Long,
    val verbose: Boolean,
    val evictOnStale: Boolean,
    val config: CacheConfig,
    val onRefresh: suspend () -> Unit
) {

    @Volatile
    lateinit var cachedEntry: Interval

    @Volatile
    var refreshing = false

    @JvmField
    val store = (config as SettingsRepository).getStore().getStateDao()
    val mutex = Mutex()

    suspend fun refreshIfExpired() {
        // Check and update share one lock so concurrent callers cannot refresh the same entry
        // twice.
        mutex.withLock {
            // A missing stored entry means there is nothing to refresh yet.
            val snapshot = if (refreshing) {
                cachedEntry
            } else {
                store.delegate.findByKey(key) as Interval? ?: return
            }
            // The run below marks the loaded entry, so it is the one kept from here on.
            cachedEntry = snapshot

            // Expired means the entry is still active or ended at least maxAgeMillis ago; with
            // maxAgeMillis 60000, an entry that ended 60000 ms ago is refreshed.
            val expired = snapshot.active ||
                    System.currentTimeMillis() - snapshot.endTime >= maxAgeMillis

            if (!expired) {
                return
            }

            refreshing = true
            cachedEntry.active = false
            cachedEntry.endTime = System.currentTimeMillis()

            // evictOnStale is the task's enabled flag: an enabled task runs, then its closed entry
            // is written back; a disabled one only has its entry written back.
            if (evictOnStale) {
                onRefresh()
                store.delegate.update(cachedEntry)
            } else {
                store.delegate.update(cachedEntry)
            }
        }
    }

    // Uses the identity-based form instead of the generated data class text.
    override fun toString(): String = super.toString()
}
