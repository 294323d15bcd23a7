package com.calldorado.lookup.loader

import com.calldorado.lookup.sync.poll.throttle.ThrottledSource

class SettingsRequestFactory(private val manager: ServiceHub) : () -> ThrottledSource {
    /**
     * Config sizes and the cache source are read on each call, so later changes apply.
     */
    override fun invoke(): ThrottledSource = ThrottledSource(
        manager.config.pageSize,
        manager.config.windowSize,
        manager.getCacheService().source,
    )
}
