package com.calldorado.lookup.cache2

import com.calldorado.lookup.storage.preferences.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Repeatedly fetches the current entry while the scope is active and [LookupCache.shouldStop]
 * does not end the loop. A limited or zeroed entry clears the stored keys; any other entry is kept.
 */
public suspend fun CoroutineScope.tokenRefreshLoop(outer: LookupCache) {
    while (isActive) {
        // While offline, shouldStop is not consulted, so the loop keeps running.
        val stop = if (outer.offline) false else outer.shouldStop()
        if (stop) return
        // A failed fetch counts as no entry: nothing is cleared or saved, and the short delay
        // applies.
        val cacheKey = runCatching { outer.dataSource.fetch() }.getOrNull()
        if (cacheKey != null && (cacheKey.isLimitAdTrackingEnabled || cacheKey.id == LookupCache.cacheKey.value)) {
            outer.memoryEntry = null
            // Both keys are removed under the shared lock with commit, so both removals finish
            // before the loop continues.
            synchronized (LookupCache.lock) {
                val versionStore = outer.preferences as PreferenceStore
                versionStore.sharedPreferences.edit().remove(versionStore.versionTagKey()).commit()
                val userStore = outer.preferences as PreferenceStore
                userStore.sharedPreferences.edit().remove(userStore.userIdKey.value).commit()
            }
        } else if (cacheKey != null) {
            if (outer.offline) {
                outer.updateOffline(false)
            }
            outer.memoryEntry = cacheKey
            outer.saveEntry(cacheKey)
        }
        // Short retry while no id is known, long pause once one is.
        delay(if (cacheKey?.id == null) 174L else 340923L)
    }
}
