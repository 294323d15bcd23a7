package com.calldorado.lookup.loader

import com.calldorado.lookup.cache.DelayedFlowSource

class TimeoutRequestFactory(private val manager: ServiceHub) : () -> DelayedFlowSource {
    override fun invoke(): DelayedFlowSource {
        // Read once so both arguments get the same value even if the config changes.
        val threshold = manager.config.threshold
        return DelayedFlowSource(threshold, threshold, manager.getCacheService().config)
    }
}
