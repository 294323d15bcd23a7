/*
 * Shows a reminder notification when a scheduled alarm broadcast arrives. onReceive reads the
 * reminder text from the "reminder_content" extra and makes sure the notification channel exists.
 * It then posts a notification that opens CallerIDActivity when tapped. The channel id "24269" is
 * written in both createReminderChannel and the builder, so the two must stay equal. Any exception
 * is printed and swallowed, so a failure simply drops the notification.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.reminder

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.calldorado.sdk.R
import com.calldorado.sdk.ui.CallerIDActivity
import java.util.Random

internal class ReminderBroadcastReceiver : BroadcastReceiver() {

    private fun createReminderChannel(context: Context) {
        try {
            // Channels exist only from Android O. On older versions the block is skipped, and the
            // builder's channel id is not used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelId = "24269"

                val reminderChannel = NotificationChannel(
                    channelId,
                    "Reminders",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                reminderChannel.description = "Create reminders easily."
                reminderChannel.setShowBadge(false)

                // Creating a channel that already exists with the same settings does nothing, so
                // this can run on every broadcast.
                context.getSystemService(NotificationManager::class.java)
                    .createNotificationChannel(reminderChannel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        try {
            // May be null, for example on a broadcast without the extra. The notification then has
            // a title but no body text.
            val notificationText: String? = intent.getStringExtra("reminder_content")
            createReminderChannel(context)

            val notificationIntent = Intent(context, CallerIDActivity::class.java)
            notificationIntent.apply {
                flags = (Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                        Intent.FLAG_FROM_BACKGROUND
                        )

                putExtra("actype", "notification")
            }
            // Request code 0 and FLAG_UPDATE_CURRENT make every reminder share one PendingIntent.
            // This is fine because the extras never differ. An explicit mutability flag is
            // required when targeting Android 12 or later.
            val pendingIntent = PendingIntent.getActivity(
                    context, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

            val builder = NotificationCompat.Builder(
                context,
                "24269"
                )
                .setSmallIcon(R.drawable.reminder_notification_icon)
                .setContentTitle(context.getString(R.string.reminder_notification_title))
                .setContentIntent(pendingIntent)
                .setContentText(notificationText)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)

            with(NotificationManagerCompat.from(context)) {
                // Random id so each reminder is posted as a separate notification
                notify(Random().nextInt(2147483647), builder.build())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
