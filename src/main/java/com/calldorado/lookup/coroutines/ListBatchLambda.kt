/*
 * Exposes LookupCoordinator.anyExceedsThreshold as a suspend function of a spec list and a
 * timeout.
 */
package com.calldorado.lookup.coroutines

import com.calldorado.lookup.model.LookupSpec

class ListBatchLambda(private val host: LookupCoordinator) : suspend (List<LookupSpec>, Long) -> Any? {
    override suspend fun invoke(items: List<LookupSpec>, timeout: Long): Any? = host.anyExceedsThreshold(items, timeout)
}
