/*
 * Suspends until the held deferred completes, then returns its value or rethrows its failure.
 */
package com.calldorado.lookup.dao

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

class ScopeAwaitLambda(private val deferred: Deferred<Any?>) {
    suspend operator fun invoke(scope: CoroutineScope) = deferred.await()
}
