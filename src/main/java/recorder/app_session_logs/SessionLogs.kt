/*
 * Tracks session and daily-active timing with two millisecond timestamps in one private
 * preferences file: the last saved time and the next local midnight. Callers save them, later test
 * a fresh time with hasTenMinutesPassed or isNewDay, and report through the stat-sending reset
 * methods.
 */
package recorder.app_session_logs

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.calldorado.sdk.DeveloperFeatureHandler
import java.util.Calendar

class SessionLogs(private val context: Context) {

    private fun getMidnightTime(): Long {
        val preferences = context.getSharedPreferences(CC_PREF_NAME, Context.MODE_PRIVATE)
        // Returns 0 until saveMidnightTime runs.
        return preferences.getLong(KEY_MIDNIGHT_TIME, 0)
    }

    fun getCurrentTime(): Long {
        val preferences = context.getSharedPreferences(CC_PREF_NAME, Context.MODE_PRIVATE)
        return preferences.getLong(KEY_CURRENT_TIME, 0)
    }

    /**
     * At 15:30 this zeroes hour, minute and second to today's 00:00, then adds 24 hours.
     */
    private fun getNextMidnight(): Long {
        val currentDate = Calendar.getInstance()
        currentDate.timeInMillis = System.currentTimeMillis()
        currentDate[Calendar.SECOND] = 0
        currentDate[Calendar.MINUTE] = 0
        currentDate[Calendar.HOUR_OF_DAY] = 0
        currentDate.add(Calendar.HOUR_OF_DAY, 24)
        return currentDate.timeInMillis
    }

    fun resetSession() {
        // Only sends a stat; stored timestamps are left as they are.
        DeveloperFeatureHandler.sendStat(SESSION_TYPE, "IN_APP_EVENT")
    }

    fun resetDau() {
        DeveloperFeatureHandler.sendStat(CC_PREF_NAME, "IN_APP_EVENT")
    }

    fun saveCurrentTime() {
        val currentTimeMillis = System.currentTimeMillis()
        val editor: SharedPreferences.Editor =
            context.getSharedPreferences(CC_PREF_NAME, Context.MODE_PRIVATE).edit()
        editor.putLong(KEY_CURRENT_TIME, currentTimeMillis)
        editor.apply()
    }

    fun saveMidnightTime() {
        val editor: SharedPreferences.Editor =
            context.getSharedPreferences(CC_PREF_NAME, Context.MODE_PRIVATE).edit()
        editor.putLong(KEY_MIDNIGHT_TIME, getNextMidnight())
        editor.apply()
    }

    fun hasTenMinutesPassed(currentTime: Long): Boolean {
        // Integer division truncates: 9 min 59 s gives 9, so false.
        val min = (currentTime - getCurrentTime()) / 1000 / 60
        Log.d("SessionLogs", "Minutes -> $min")
        return min >= 10
    }

    fun isNewDay(currentTime: Long): Boolean{
        Log.d("SessionLogs","Days -> ${currentTime - getNextMidnight()}")
        // True after the stored midnight passes, or for any positive time if none was saved.
        return currentTime - getMidnightTime() > 0
    }
}
