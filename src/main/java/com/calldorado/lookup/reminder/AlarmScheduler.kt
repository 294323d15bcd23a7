package com.calldorado.lookup.reminder

import android.app.Service
import android.content.ComponentName
import android.content.Context

/** Alarm bookkeeping for AlarmThrottler: the count of failed alarm runs, kept for the process. */
class AlarmScheduler(val context: Context) {
    fun fetchCount(): Int = failures

    /** An alarm run is allowed only when the app declares the [service] the alarm starts. */
    fun isAllowed(currentTry: Int, now: Long, service: Class<out Service>): Boolean =
        runCatching { context.packageManager.getServiceInfo(ComponentName(context, service), 0) }.isSuccess

    fun setFailureCount(count: Int) {
        failures = count
    }

    companion object {
        @Volatile
        private var failures = 0
    }
}
