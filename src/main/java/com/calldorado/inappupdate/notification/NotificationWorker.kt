/*
 * WorkManager job that checks, on each run, whether to prompt for an app update. It stops early on
 * Sundays and on days when the update prompt was already displayed. Otherwise it registers a state
 * listener on InAppUpdateManager and starts an update check. An Available state turns on
 * notification mode and posts the notification through NotificationHelper. Both singletons must
 * already be initialized when the job runs.
 */
package com.calldorado.inappupdate.notification

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.calldorado.inappupdate.AppInfo
import com.calldorado.inappupdate.InAppUpdateManager
import com.calldorado.inappupdate.InAppUpdateState
import com.calldorado.inappupdate.UpdatePrefs
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class NotificationWorker(private val appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    // Shows the notification when an update is available, then detaches itself
    private val stateListener: (InAppUpdateState) -> Unit = {
        if (it is InAppUpdateState.Available) {
            Log.d("NotificationWorker", "In-App Update available. Showing notification.")
            // Passes the update type from the Available state to InAppUpdateManager before the
            // notification is posted.
            InAppUpdateManager.requireInstance().startNotifications(it.type)
            NotificationHelper.getInstance().showNotification()
        }
        unregisterListener()
    }

    override suspend fun doWork(): Result {
        Log.d("NotificationWorker", "Notification job started")

        // Reporting success instead of retrying leaves the periodic schedule as it is.
        if (AppInfo.isSunday()) {
            Log.d("NotificationWorker", "It is Sunday. Do not show notification")
            return Result.success()
        }

        // Compares the stored last-displayed time with today, so the user is not notified again on
        // a day they already saw the prompt.
        if (AppInfo.isToday(UpdatePrefs(appContext).getLastDisplayed())) {
            Log.d(
                "NotificationWorker",
                "Flexible update was denies today. Do not show notification"
            )
            return Result.success()
        }

        // runBlocking and join hold this run until registration and checkForUpdate have returned.
        // Exceptions from them are logged and swallowed, so the run still counts as a success.
        runBlocking {
            launch {
                try {
                    InAppUpdateManager.requireInstance().apply {
                        registerListener(stateListener)
                        checkForUpdate()
                    }
                } catch (err: Exception) {
                    Log.e("NotificationWorker", "Failed with error", err)
                    err.printStackTrace()
                }
            }.join()
        }
        return Result.success()
    }

    /**
     * The listener calls this after whatever state it receives first, so each run reacts to only
     * one state.
     */
    private fun unregisterListener() {
        InAppUpdateManager.requireInstance().unregisterListener(stateListener)
    }
}
