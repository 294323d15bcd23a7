/*
 * Schedules NotificationWorker as a WorkManager job that repeats every 24 hours, behind a
 * singleton that can be initialized once. init must run before getInstance, which otherwise
 * throws. scheduleWork can be called many times, because the unique work name and the REPLACE
 * policy swap out any request already queued.
 */
package com.calldorado.inappupdate.notification

import android.content.Context
import android.util.Log
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.calldorado.inappupdate.AppInfo
import java.util.concurrent.TimeUnit

internal class NotificationWorkScheduler(
    private val context: Context,
    private val workManager: WorkManager
) {

    fun scheduleWork() {
        // The first-run delay comes from AppInfo.getDelayInMinutes with 15 as its argument, and is
        // then applied in minutes.
        val minutes = AppInfo.getDelayInMinutes(15)
        Log.d("WorkerScheduler", "Delay until notification worker is run $minutes")

        // The job first runs after the initial delay below and then repeats about every 24 hours.
        // The tag and the unique name are the same string.
        val workRequest = PeriodicWorkRequest.Builder(NotificationWorker::class.java, 24, TimeUnit.HOURS)
            .addTag("notification_worker_tag_v2")
            .setInitialDelay(minutes, TimeUnit.MINUTES)
            .build()

        // REPLACE cancels any periodic work already queued under this name, so each call restarts
        // the schedule from a new initial delay.
        workManager.enqueueUniquePeriodicWork(
            "notification_worker_tag_v2",
            ExistingPeriodicWorkPolicy.REPLACE,
            workRequest
        )
    }

    companion object {
        @Volatile
        private var instance: NotificationWorkScheduler? = null

        private fun setInstance(manager: NotificationWorkScheduler) {
            this.instance = manager
        }

        fun getInstance() = synchronized(this) {
            instance ?: throw (Exception("WorkerScheduler not initialized yet"))
        }

        fun init(context: Context, workManager: WorkManager) {
            synchronized(this) {
                // Calling init a second time throws.
                if (instance != null) throw (Exception("WorkerScheduler already initialized"))
                setInstance(
                    NotificationWorkScheduler(
                        context = context,
                        workManager = workManager
                    )
                )
            }
        }
    }
}
