/*
 * Wraps a single owner.onError call, with list and time fixed at construction, returning its
 * result.
 */
package com.calldorado.lookup.loader

import kotlinx.coroutines.CoroutineScope

class BatchSender(
    private val owner: ServiceHub,
    private val items: List<*>,
    private val timeMillis: Long,
) : suspend CoroutineScope.() -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return owner.onError(items, timeMillis)
    }
}
