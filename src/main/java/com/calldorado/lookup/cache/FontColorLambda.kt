/*
 * Fetch block for the font-color entry. Given location permission on the owner's source, it runs
 * ObserveSuspendLambda wrapped in a TimedTask with StoreTimeoutCallback inside coroutineScope;
 * without permission it returns null.
 */
package com.calldorado.lookup.cache

import com.calldorado.lookup.error.CrashReporter
import com.calldorado.lookup.model.SizeKey
import com.calldorado.lookup.model.TimedTask
import com.calldorado.lookup.request.ObserveSuspendLambda
import com.calldorado.lookup.request.StoreTimeoutCallback
import kotlinx.coroutines.coroutineScope

class FontColorLambda(
    private val owner: LookupRepository,
    private val request: SizeKey
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val source = owner.source
        val configEntry = owner.config.g()
        return if (source.hasLocationPermission()) {
            val crashReporter = CrashReporter
            coroutineScope(
                TimedTask(
                    delegate = ObserveSuspendLambda(source, request, configEntry),
                    timeoutMs = 15859L,
                    onComplete = StoreTimeoutCallback()
                )
            )
        } else {
            // No fetch is started on this path, and the null goes straight back to the caller.
            null
        }
    }
}
