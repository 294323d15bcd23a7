/*
 * Shows the current call's contact in a notification on a channel created from API 26 on. Tapping
 * it opens CallerIDActivity with actype "notification". Only one shared instance exists, reached
 * through getInstance.
 */
package com.calldorado.sdk

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.calldorado.sdk.ui.CallerIDActivity
import com.calldorado.sdk.ui.repository.SearchRepository

/**
 * Posts the after-call as a notification when the foreground service that would show it cannot
 * start; a tap opens the after-call screen.
 */
class NotificationHelper private constructor() {

    companion object {
        private const val CHANNEL_ID = "cdo_aftercall"
        private const val NOTIFICATION_ID = 24270
        private val instance = NotificationHelper()

        @JvmStatic
        fun getInstance() = instance
    }

    fun showNotification(context: Context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Recreating a channel with the same ID does not add a second one, so this runs
                // safely on every post.
                context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, context.getString(R.string.cdo_aftercall_channel), NotificationManager.IMPORTANCE_DEFAULT)
                )
            }
            val intent = Intent(context, CallerIDActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                putExtra("actype", "notification")
            }
            // The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and
            // refreshes its extras instead of stacking new ones.
            val pendingIntent = PendingIntent.getActivity(
                context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // A blank contact name falls back to the number as the text, so the line is never
            // empty when a number is known.
            val contact = SearchRepository.getCurrentCall().contact
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.reminder_notification_icon)
                .setContentTitle(context.getString(R.string.cdo_aftercall_notification_title))
                .setContentText(contact.name.ifBlank { contact.number })
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
            // A fixed ID means each post replaces the previous after-call notification.
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build())
        } catch (e: Exception) {
            // Failures are printed and never reach the caller.
            e.printStackTrace()
        }
    }
}
