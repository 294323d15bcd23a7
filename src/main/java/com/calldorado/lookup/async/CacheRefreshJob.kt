package com.calldorado.lookup.async

/** A job queued on a CoroutineScopeWrapper with addJob. */
fun interface CacheRefreshJob {
    suspend fun run()
}
