package com.calldorado.lookup.loader

import com.calldorado.lookup.cache.DelayedFlowSource

class TimeoutRequestFactory(private val manager: ServiceHub) : () -> DelayedFlowSource {
    override fun invoke(): DelayedFlowSource {
        // Read once so both arguments get the same value even if the client changes.
        val threshold = manager.client.threshold
        return DelayedFlowSource(threshold, threshold, manager.getCacheService().config)
    }
}
