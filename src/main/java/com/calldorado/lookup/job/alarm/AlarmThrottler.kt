package com.calldorado.lookup.job.alarm

import android.app.AlarmManager
import android.content.Context
import com.calldorado.lookup.alarm.intent.AlarmIntentFactory
import com.calldorado.lookup.reminder.AlarmScheduler
import com.calldorado.lookup.services.SettingService
import com.calldorado.lookup.request.support.Wrapper

/**
 * Throttles alarm-driven runs to at most one per [minIntervalMillis]. [runIfDue] enforces
 * the interval and records the run time. [cancelAlarm] cancels the pending alarm.
 */
class AlarmThrottler(
    val context: Context,
    val minIntervalMillis: Long,
    val settingsStore: Wrapper
) {
    companion object {
        @JvmStatic
        fun isSupported(): Boolean = true
    }

    /**
     * Decides whether the cycle should actually run, and records the run timestamp.
     * Returns `true` when the interval has elapsed and the scheduler allows the run; `false` otherwise.
     */
    suspend fun runIfDue(now: Long): Boolean {
        val alarmScheduler = AlarmScheduler(context)

        val currentTry = alarmScheduler.fetchCount()

        val keys = settingsStore.provider
        // Long.MAX_VALUE marks "never run" and becomes null, which isIntervalElapsed treats as
        // due.
        val lastRun = keys.preferences
            .getLong(keys.lastRunKey, Long.MAX_VALUE)
            .takeIf { it != Long.MAX_VALUE }

        // The scheduler is consulted only once the interval has elapsed.
        val shouldRun = isIntervalElapsed(lastRun) &&
            alarmScheduler.isAllowed(currentTry, now, SettingService::class.java)

        if (shouldRun) {
            // The stored time comes from the system clock, not now; the interval check reads that
            // clock too, so now only reaches the scheduler.
            val currentTime = System.currentTimeMillis()
            val store = settingsStore.provider
            // commit() writes synchronously, so the next call sees this run.
            store.preferences.edit().putLong(store.lastRunKey, currentTime).commit()
        }

        return shouldRun
    }

    fun cancelAlarm() {
        val intentFactory = AlarmIntentFactory(context)
        try {
            // Failures here are swallowed so the failure count below is still set.
            val alarmManager =
                context.applicationContext.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            alarmManager?.cancel(intentFactory.createPendingIntent())
        } catch (_: Throwable) {
            // Ignore — cleanup path.
        }

        // isSupported always returns true, so this block always runs; with the alarm cancelled,
        // its failure count starts again from zero.
        if (isSupported()) {
            AlarmScheduler(context).setFailureCount(0)
        }
    }

    fun isIntervalElapsed(lastRunMillis: Long?): Boolean {
        if (lastRunMillis == null) return true
        // Inclusive: with a last run at 1_000 and a 500 ms interval, runs are allowed from 1_500
        // on.
        return (System.currentTimeMillis() - lastRunMillis) >= minIntervalMillis
    }
}
