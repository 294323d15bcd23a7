/*
 * Runs LaunchPairJobs over the owner's adService value in a new coroutineScope, which waits for
 * every child it launches.
 */
package com.calldorado.lookup.loader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class ValueUpdater(private val owner: ServiceHub) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val ps = owner.adService.value
        coroutineScope(LaunchPairJobs(ps, owner, ListCastLambda))
    }
}
