/*
 * Builds the PendingIntent that starts SettingService when the throttled alarm fires.
 */
package com.calldorado.lookup.alarm.intent

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.calldorado.lookup.services.SettingService

/** The PendingIntent of the throttled alarm: it starts [SettingService]. */
class AlarmIntentFactory(val context: Context) {
    /**
     * Request code 0 and a component-only Intent make every call match the same PendingIntent,
     * which FLAG_UPDATE_CURRENT keeps rather than duplicating.
     */
    fun createPendingIntent(): PendingIntent = PendingIntent.getService(
        context, 0, Intent(context, SettingService::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
}
