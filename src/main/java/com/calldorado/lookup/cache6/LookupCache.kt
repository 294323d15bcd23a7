/*
 * Resolves batches of cache entries under a mutex, keeping fetched values per key. Callers push
 * entries into a shared queue, and the caller holding the lock drains everything queued so far.
 * Entries with an allowed label and a non-blank title are fetched unless a stored score is no
 * farther from zero. The remaining entries go to onComplete, and the count returned adds these to
 * the positive fetches.
 */
package com.calldorado.lookup.cache6

import com.calldorado.lookup.data.entry.CacheEntry
import com.calldorado.lookup.flow.buffer.LockedList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LookupCache(
    private val allowedKeys: List<String>,
    private val onComplete: suspend (List<CacheEntry>) -> Unit,
    private val fetcher: suspend (CacheEntry) -> Long?
) {
    private val entries = mutableMapOf<String, CachedValue>()
    private val mutex = Mutex()
    private val queue = LockedList(ArrayList<CacheEntry>())

    suspend fun resolveAll(entries: List<CacheEntry>): Int {
        queue.addAll(entries)
        return mutex.withLock {
            // Draining under the lock lets one caller process other callers' entries, so a caller
            // that finds the queue empty returns 0.
            val entries = queue.drain()
            if (entries.isEmpty()) return@withLock 0

            val validEntries = AtomicInteger(0)

            val whitelisted = entries.filter { it.label in allowedKeys }
            val others = entries.filter { it.label !in allowedKeys }.toMutableList()

            whitelisted.forEach { entry ->
                val key = cacheKey(entry)
                if (key == null) {
                    others.add(entry)
                } else {
                    val entry = applyCachedValue(entry) ?: return@forEach
                    val result = fetcher(entry)
                    if (result != null && result > 0L) {
                        validEntries.incrementAndGet()
                        // Only positive results are stored, and each carries the entry's own score
                        // for later comparisons.
                        this.entries[key] = CachedValue(result, entry.score)
                    }
                }
            }

            onComplete(others)
            validEntries.addAndGet(others.size)
        }
    }

    // Returns null when a cached value exists whose score is at least as close to zero as the entry's.
    private fun applyCachedValue(entry: CacheEntry): CacheEntry? {
        val key = cacheKey(entry) ?: return entry
        val cache = entries[key] ?: return entry

        val score = entry.score
        val cachedScore = cache.score
        if (score == null || cachedScore == null) return entry

        // Example: score -2 against cached 3 gives 2 < 3, so the copy is fetched with cachedAt
        // set; score 3 against 3 returns null.
        return if (abs(score) < abs(cachedScore)) {
            entry.copy(cachedAt = cache.value)
        } else {
            null
        }
    }

    companion object {
        private fun cacheKey(entry: CacheEntry): String? =
            entry.title?.takeIf { it.isNotBlank() }?.let {
                it + entry.label + entry.duration2
            }
    }
}
