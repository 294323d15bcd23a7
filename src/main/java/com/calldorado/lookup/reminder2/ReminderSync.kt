package com.calldorado.lookup.reminder2

import com.calldorado.lookup.fetch.cache.policy.config.CacheConfig
import com.calldorado.lookup.storage.exec.Executor2

/** The value source of a session: its settings and network side (none for EMPTY). */
class ReminderSync @JvmOverloads constructor(
    val source: CacheConfig? = null,
    val client: Executor2? = null
)
