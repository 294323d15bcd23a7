package com.calldorado.lookup

import android.content.Context

/** What the launcher runs: a batch lookup with a result, and the stop path. */
interface LookupSource {
    suspend fun fetchLookupResult(
        context: Context,
        threshold: Int,
        cacheKey: List<*>,
        caller: String?,
        stateMachine: PollingStateMachine?
    ): LookupBase

    suspend fun lookupWithFallback(context: Context): Boolean
}
