package recorder.Util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

/**
 * Makes the notification channel that the recorder, player and call-recorder notifications are
 * built on (id "PLAYER_SERVICE_CHANNEL_ID"), with the given name and importance. Making it again
 * only updates its name and importance.
 */
object EventLogger {

    private const val CHANNEL_ID = "PLAYER_SERVICE_CHANNEL_ID"

    @JvmStatic
    fun createNotificationChannel(name: String, importance: Int, context: Context?) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, name, importance))
    }

    @JvmStatic
    fun log(name: String, importance: Int, context: Context?) {
        createNotificationChannel(name, importance, context)
    }
}
