/*
 * Fetch block for the flash-mob entry. When the owner's source reports location permission, it
 * runs HandleSuspendLambda wrapped in a TimedTask inside coroutineScope; otherwise it returns null
 * at once.
 */
package com.calldorado.lookup.cache

import com.calldorado.lookup.error.CrashReporter
import com.calldorado.lookup.model.SizeKey
import com.calldorado.lookup.model.TimedTask
import com.calldorado.lookup.request.HandleSuspendLambda
import com.calldorado.lookup.request.StoreTimeoutReference
import kotlinx.coroutines.coroutineScope

class FlashMobLambda(
    private val owner: LookupRepository,
    private val request: SizeKey
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val source = owner.source
        val configEntry = owner.config.g()
        // The permission check comes first, so HandleSuspendLambda is only built when it passes.
        return if (source.hasLocationPermission()) {
            val crashReporter = CrashReporter
            coroutineScope(
                TimedTask(
                    delegate = HandleSuspendLambda(source, request, configEntry),
                    timeoutMs = 15215L,
                    onComplete = StoreTimeoutReference()
                )
            )
        } else {
            // The caller gets this null without any fetch having been tried.
            null
        }
    }
}
