/*
 * Stores one reminder through CallStatsDao and keeps a matching exact alarm that fires
 * ReminderBroadcastReceiver. addReminder and clearReminder cancel the alarm for the stored row
 * before clearing the table, so at most one reminder and one alarm are kept. loadState drops
 * expired rows and publishes the remaining row, if any, into the Compose state. Each public call
 * starts its own coroutine on a new IO scope, so steps from separate calls are not ordered against
 * each other.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.reminder

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.calldorado.sdk.di.DiComponent
import com.calldorado.sdk.localDB.dao.CallStatsDao
import com.calldorado.sdk.localDB.model.RemindersModel
import com.calldorado.sdk.ui.util.UiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.inject

internal class ReminderScheduler(private val context: Context) : DiComponent {
    private val dao: CallStatsDao by inject()
    /**
     * Starts as an empty Success, which means no reminder, until loadState replaces it.
     */
    val state: MutableState<UiResult<RemindersModel>> = mutableStateOf(UiResult.Success())

    private fun setAlarm(remindersModel: RemindersModel?) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
        if (remindersModel == null) return

        val alarmIntent = Intent(context, ReminderBroadcastReceiver::class.java).apply {
            putExtra("reminder_content", remindersModel.text)
        }

        // The component and the request code (id) identify this alarm. cancelPendingAlarm must
        // build the same pair or it will not find it.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            remindersModel.id,
            alarmIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        // RTC_WAKEUP takes wall-clock epoch millis and wakes the device. The AllowWhileIdle
        // variant lets it fire during Doze.
        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, remindersModel.time, pendingIntent)
    }

    private fun cancelPendingAlarm(remindersModel: RemindersModel?) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
        if (remindersModel == null) return

        // Carries no extra because PendingIntent matching ignores extras. This Intent still finds
        // the one built in setAlarm.
        val alarmIntent = Intent(context, ReminderBroadcastReceiver::class.java)

        val pendingIntent = PendingIntent.getBroadcast(
            context,
            remindersModel.id,
            alarmIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        am.cancel(pendingIntent)
    }

    fun addReminder(time: Long, text: String) {
        CoroutineScope(Dispatchers.IO).launch {
            // The old alarm is cancelled first, while its row and id can still be read.
            cancelPendingAlarm(dao.getLatestRecord())
            dao.clearAll()
            dao.insert(RemindersModel(time, text))
            // The row is read back rather than using the constructed model, so the alarm's request
            // code is the id as the DAO returns it.
            setAlarm(dao.getLatestRecord())
        }
    }

    fun loadState() {
        CoroutineScope(Dispatchers.IO).launch {
            // Past reminders are removed first. If no row is left, the state is an empty Success.
            dao.deleteBefore(System.currentTimeMillis())
            val result = dao.getLatestRecord()
            state.value = result?.let {
                UiResult.Success(it)
            } ?: kotlin.run {
                UiResult.Success()
            }
        }
    }

    fun clearReminder() {
        CoroutineScope(Dispatchers.IO).launch {
            val latestRecord = dao.getLatestRecord()
            // Runs before clearAll, while the record's id is still available to rebuild the
            // request code.
            cancelPendingAlarm(latestRecord)
            dao.clearAll()
        }
    }
}
