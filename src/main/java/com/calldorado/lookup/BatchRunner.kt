/*
 * Passes one batch straight through to a LookupSource and returns its result.
 */
package com.calldorado.lookup

import android.content.Context

/** Runs one batch on the given source. */
object BatchRunner {
    /**
     * mode arrives as threshold, and items as cacheKey.
     */
    suspend fun run(
        source: LookupSource,
        context: Context,
        mode: Int,
        items: List<*>,
        caller: String?,
        machine: PollingStateMachine?
    ): LookupBase = source.fetchLookupResult(context, mode, items, caller, machine)
}
