/*
 * Builds a one-line call summary for a phone number from the device call log and exposes it as
 * Compose state for CallSummaryCard. loadSummary picks a caller label, queries the log on the IO
 * dispatcher newest first, and hands the cursor to buildCallStats. A random category then decides
 * whether the text ends with a count or a duration from formatDuration. postSummaryState writes
 * the result on the main dispatcher.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.call_summary

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.provider.CallLog
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.calldorado.sdk.R
import com.calldorado.sdk.ui.util.UiResult
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CallSummaryViewModel(val context: Context) {
    val state: MutableState<UiResult<String>> = mutableStateOf(UiResult.Success())

    // Counts calls and seconds of today, of this week before today and of this month before this week.
    private fun buildCallStats(cursor: Cursor): CallLogInfoData {
        var monthlyCount: Int = 0
        var restOfMonthCount = 0
        var dailyCount = 0

        var dailySeconds = 0
        var weeklySeconds = 0
        var monthlySeconds = 0

        cursor.moveToPosition(-1)
        val durationCol = cursor.getColumnIndex(CallLog.Calls.DURATION)
        val dateCol = cursor.getColumnIndex(CallLog.Calls.DATE)

        val now = Calendar.getInstance()
        now[Calendar.HOUR_OF_DAY] = 0
        now[Calendar.MINUTE] = 0
        now[Calendar.SECOND] = 0
        val week = Calendar.getInstance()
        week.firstDayOfWeek = Calendar.MONDAY
        week.timeInMillis = now.timeInMillis
        // With Monday as the first day, this moves to Monday of the current week at midnight, so
        // on a Monday week equals now and the weekly bucket stays empty.
        week[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
        val month = Calendar.getInstance()
        month.timeInMillis = now.timeInMillis
        month[Calendar.DAY_OF_MONTH] = 1

        val unixStamps = ArrayList<Long>()
        var valid = true
        // Rows arrive newest first, so once a call falls before every bucket the loop stops
        // instead of reading older history.
        while (cursor.moveToNext() && valid) {
            val timeMillis = cursor.getLong(dateCol)
            val seconds = cursor.getInt(durationCol)

            unixStamps.add(timeMillis)
            val callTime = Calendar.getInstance()
            callTime.timeInMillis = timeMillis
            if (callTime.after(now)) {
                dailySeconds += seconds
                dailyCount += 1

            } else if (dailyCount <= 6000) {
                if (callTime.after(week)) {
                    weeklySeconds += seconds
                    monthlyCount += 1

                } else if (monthlyCount <= 6000 && callTime.after(month)) {

                    // This branch is reached only while monthlyCount is at most 6000; past that,
                    // or for calls before the month start, the loop ends.
                    monthlySeconds += seconds
                    restOfMonthCount += 1
                } else {
                    valid = false
                }
            } else {

                valid = false
            }
        }

        // Example: 3 calls today give range 2, while 1 call today and 2 earlier this week give
        // range 1; otherwise range is 0.
        val range: Int = if (dailyCount > 1) {
            2
        } else if (monthlyCount > 1) {
            1
        } else {
            0
        }

        val category = (0..range).random()

        // Totals are cumulative: 2 calls today of 60 s, 3 earlier this week of 120 s and 1 earlier
        // this month of 30 s give counts 2, 5, 6 and seconds 60, 180, 210.
        return CallLogInfoData(
            category,
            dailyCount,
            dailyCount + monthlyCount,
            dailyCount + monthlyCount + restOfMonthCount,
            dailySeconds,
            dailySeconds + weeklySeconds,
            dailySeconds + weeklySeconds + monthlySeconds
        )
    }

    /**
     * Minutes are not capped at 59: 125 gives 02:05, 3725 gives 62:05, and zero or negative input
     * gives 00:00.
     */
    private fun formatDuration(number: Int): String {
        if (number <= 0) {
            return "00:00"
        }

        val minutes = number / 60
        val seconds = number % 60

        var text = if (minutes < 1) {
            "00:"
        } else if (minutes < 10) {
            "0$minutes:"
        } else {
            "$minutes:"
        }
        text += if (seconds == 0) {
            "00"
        } else if (seconds < 10) {
            "0$seconds"
        } else {
            seconds.toString()
        }

        return text
    }

    private fun postSummaryState(isSuccess: Boolean, summary: String?) {
        // A false flag or a null summary becomes Failure, which the card hides.
        CoroutineScope(Dispatchers.Main).launch {
            state.value = if (isSuccess && summary != null) UiResult.Data2(summary) else UiResult.Failure(
                null
            )
        }
    }

    fun loadSummary(nr: String, spamCat: String, name: String){
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The label falls back from name to spamCat to nr, so when name and spamCat are
                // both blank the number itself is inserted.
                var callerName = name

                if (callerName.isBlank()) {
                    callerName = spamCat

                    if (callerName.isBlank()) {

                        callerName = nr
                    }
                }
                val resolver: ContentResolver = context.applicationContext.contentResolver
                // Selects only rows whose number equals nr, newest first; buildCallStats depends
                // on that order to stop early.
                val cursor: Cursor? = resolver.query(
                    CallLog.Calls.CONTENT_URI, arrayOf(
                        CallLog.Calls.DURATION,
                        CallLog.Calls.DATE,
                        CallLog.Calls.TYPE
                    ), "${CallLog.Calls.NUMBER} in(?)", arrayOf(nr), "${CallLog.Calls.DATE} DESC"
                )

                if (cursor == null) {
                    postSummaryState(isSuccess = false, summary = null)

                    return@launch
                }
                try {
                    // Example: a random 2 with a total of 1500 and a positive getDurationValue()
                    // becomes 0 or 1 at random, and a total of 0 always forces 0.
                    var category = (0..2).random()
                    val stats: CallLogInfoData = buildCallStats(cursor)

                    val total: Int = stats.getMonthlyDuration()

                    if (total == 0) {
                        category = 0
                    } else if (category == 2 && total >= 1000) {
                        category = if (stats.getDurationValue() > 0) (0..1).random() else 0
                    }

                    when (category) {

                        0 -> {
                            val number = stats.getDailyValue()
                            val startText: String? = stats.getTimeSpanLabel(context)

                            // If the label is null or the value is -1, nothing is posted and state
                            // keeps its previous value.
                            if (startText != null && number != -1) {
                                val summaryText = startText.replace("xxx", callerName) + number

                                postSummaryState(isSuccess = true, summary = summaryText)
                            }
                        }

                        1 -> {
                            val dur = stats.getDurationValue()
                            val startText: String? = stats.getDescriptionLabel(context)

                            if (startText != null && dur != -1) {
                                val summaryText = startText.replace("xxx", callerName) + formatDuration(dur)

                                postSummaryState(isSuccess = true, summary = summaryText)
                            }
                        }
                        2 -> {
                            if (total != -1) {
                                // Each template has every xxx replaced with callerName and the
                                // value appended; here the value is the getMonthlyDuration()
                                // result formatted as minutes and seconds.
                                val summaryText: String = context.getString(R.string.j)
                                    .replace("xxx", callerName) + formatDuration(
                                    total
                                )

                                postSummaryState(isSuccess = true, summary = summaryText)
                            }
                        }
                        else -> {
                            postSummaryState(isSuccess = false, summary = null)
                        }
                    }
                } finally {
                    cursor.close()
                }
            } catch (e: Exception) {
                // Any exception from the query or from building the text posts Failure.
                postSummaryState(isSuccess = false, summary = null)
            }
        }
    }
}
