/*
 * Posts and removes a single in-app-update notification through a process-wide singleton. init
 * must run once with a Context before getInstance is called: a second init throws, and so does
 * getInstance before init. showNotification first makes sure the notification channel exists, then
 * builds the notification from the app icon and string resources. If the manifest names an
 * activity, tapping the notification opens it. cancelNotification removes the notification by the
 * same id used to post it.
 */
package com.calldorado.inappupdate.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.calldorado.inappupdate.AppInfo
import com.calldorado.inappupdate.R

internal class NotificationHelper private constructor(
    private val context: Context,
    private val compat: NotificationManagerCompat,
    private val manager: NotificationManager
) {
    /**
     * Reads an activity class name from the application meta-data key and resolves it through
     * AppInfo.findClass. If the meta-data, the key or the class is missing, the result is null and
     * the notification gets no tap action.
     */
    private fun createLaunchIntent(): PendingIntent? {
        val info = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )

        return info.metaData
            ?.getString("com.calldorado.inappupdate.notification_activity", null)
            ?.let { className ->
                AppInfo.findClass(context, className)?.let { clazz ->

                    Intent(context, clazz).run {
                        // The activity is started from outside any activity, so it opens in a new
                        // task and clears whatever task was already there.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        Log.d("NotificationManager", "Intent to launch $this action: $action")
                        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one
                        // PendingIntent slot and updates it instead of creating another.
                        // FLAG_IMMUTABLE sets the mutability that Android 12 and later require.
                        PendingIntent.getActivity(
                            context,
                            0,
                            this,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    }
                }


            }
    }

    private fun createChannel() {
        // This id must match the channel id passed to the builder in showNotification, or on API
        // 26+ the notification would target a channel that does not exist.
        val channelId = "1001"
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.inapp_update_notification_title)
            // Importance only counts when the channel is first created; creating it again with the
            // same id does not change it.
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(channelId, name, importance).apply {
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                setShowBadge(true)
            }

            // Runs on every showNotification. It is harmless when the channel already exists.
            manager.createNotificationChannel(channel)
        }
    }

    fun showNotification() {
        createChannel()
        val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, 0)

        val builder = NotificationCompat.Builder(context, "1001")
            .setSmallIcon(applicationInfo.icon)
            .setAutoCancel(true)
            .setContentTitle(context.getString(R.string.inapp_update_notification_title))
            .setContentText(context.getString(R.string.inapp_update_notification_text))
            .setContentIntent(createLaunchIntent())
            .setPriority(NotificationCompat.PRIORITY_HIGH)


        // The same id is used in cancelNotification, and posting again replaces the shown
        // notification rather than adding a second one.
        compat.notify(1001, builder.build())
    }

    fun cancelNotification() {
        compat.cancel(1001)
    }

    companion object {
        @Volatile
        private var instance: NotificationHelper? = null

        private fun setInstance(manager: NotificationHelper) {
            this.instance = manager
        }

        fun getInstance() = synchronized(this) {
            instance ?: throw (Exception("WorkerScheduler not initialized yet"))
        }

        fun init(context: Context) {
            synchronized(this) {
                // Only one init is allowed per process; a repeat call throws instead of replacing
                // the instance.
                if (instance != null) throw (Exception("NotificationManager already initialized"))

                val compat = NotificationManagerCompat.from(context)
                val manager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                setInstance(
                    NotificationHelper(
                        context = context,
                        compat = compat,
                        manager = manager
                    )
                )
            }
        }
    }
}
