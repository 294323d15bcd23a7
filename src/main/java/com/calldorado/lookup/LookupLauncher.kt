package com.calldorado.lookup

import android.content.Context
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * GlobalScope jobs are tied to no screen or service, so nothing here cancels them; callers keep
 * the Deferred to await or cancel.
 */
object LookupLauncher {
    /** Starts a lookup in the global scope. */
    @JvmStatic
    @OptIn(DelicateCoroutinesApi::class)
    fun startLookup(context: Context): Deferred<*> = GlobalScope.async {
        val deps = Services.get()
        deps.lookupWithFallback(context)
    }

    /** Runs a batch of items in the global scope; [machine] is not passed on to the runner. */
    @JvmStatic
    @OptIn(DelicateCoroutinesApi::class)
    fun startBatch(context: Context, maxRetries: Int, items: List<Any>, machine: PollingStateMachine? = null): Deferred<*> = GlobalScope.async {
        // The last two runner arguments are always null here.
        BatchRunner.run(Services.get(), context, maxRetries, items, null, null)
    }
}
