package com.calldorado.lookup.location2

import com.calldorado.lookup.cache4.CacheEntry
import com.calldorado.lookup.cache6.LookupCache
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

/** Adds the count reported by [itemCounter] for the items to [total] and collects their labels. */
class SumCountsSuspend(
    val itemCounter: LookupCache,
    val total: AtomicInteger,
    val collected: CopyOnWriteArraySet<String>,
) {
    var label = 0
    lateinit var items: List<CacheEntry>

    suspend fun invokeSuspend(result: List<CacheEntry>) {
        items = result
        val count = itemCounter.resolveAll(result)
        // Atomic add keeps total correct when several instances share it.
        total.addAndGet(count)
        // The set drops duplicate labels, so labels a, a, b add two entries.
        collected.addAll(result.map { it.label })
    }
}
