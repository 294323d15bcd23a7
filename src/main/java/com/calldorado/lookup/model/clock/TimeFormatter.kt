package com.calldorado.lookup.model.clock

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Text form of a time stamp, stored beside it in the app_session columns. */
object TimeFormatter {
    @JvmStatic
    fun format(time: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date(time))
}
