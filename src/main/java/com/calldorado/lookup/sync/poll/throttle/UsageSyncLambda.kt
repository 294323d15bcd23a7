/*
 * Runs UsageEventsLambda with the Size0Key event in a child coroutine scope and returns its list
 * of metrics.
 */
package com.calldorado.lookup.sync.poll.throttle

import com.calldorado.lookup.model.Size0Key
import kotlinx.coroutines.coroutineScope

class UsageSyncLambda internal constructor(private val repository: ThrottledSource) {

    suspend operator fun invoke() = coroutineScope { UsageEventsLambda(repository, Size0Key).invoke() }
}
