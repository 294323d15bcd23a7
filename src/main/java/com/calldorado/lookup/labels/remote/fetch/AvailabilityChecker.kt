package com.calldorado.lookup.labels.remote.fetch

import android.content.Context
import com.calldorado.lookup.core.status.result.outcome.Success
import com.calldorado.lookup.model4.SdkInitializer
import com.calldorado.lookup.process.MainProcessChecker

/** Decides whether the lookup may run here, and runs the stop path. */
object AvailabilityChecker {
    /** When set, every lookup is refused with CacheStateException. */
    @JvmStatic
    @Volatile
    var defaultEnabled: Boolean = false

    /** The SDK runs in the app's main process only. */
    @JvmStatic
    fun isAvailable(context: Context): Boolean = MainProcessChecker.isMainProcess(context)

    /** Unless [skip], turns the lookup off (SDK disabled flag, cache cleared); true when that worked. */
    suspend fun resolveStatus(context: Context, skip: Boolean): Boolean {
        if (skip) return false
        return SdkInitializer().getOrCreate(context).disable() is Success
    }
}
