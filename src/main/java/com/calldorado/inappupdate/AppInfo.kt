package com.calldorado.inappupdate

import android.content.Context
import android.text.format.DateUtils
import androidx.core.content.pm.PackageInfoCompat
import java.util.Calendar

/**
 * App and clock facts used by the update check and the daily notification worker.
 */
internal object AppInfo {

    /** The installed version code of this app (0 if it cannot be read). */
    fun versionCode(context: Context): Long = try {
        PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(context.packageName, 0)
        )
    } catch (e: Exception) {
        0L
    }

    /**
     * The class named in the manifest meta-data (a leading "." is relative to the package), or
     * null if there is no such class.
     */
    fun findClass(context: Context, className: String): Class<*>? = try {
        Class.forName(if (className.startsWith(".")) context.packageName + className else className)
    } catch (e: ClassNotFoundException) {
        null
    }

    /** Minutes from now until the next time the clock shows hourOfDay:00. */
    fun getDelayInMinutes(hourOfDay: Int): Long {
        val now = Calendar.getInstance()
        val next = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hourOfDay)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            if (!after(now)) add(Calendar.DAY_OF_MONTH, 1)
        }
        return (next.timeInMillis - now.timeInMillis) / 60_000L
    }

    fun isSunday(): Boolean = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY

    fun isToday(timeMillis: Long): Boolean = DateUtils.isToday(timeMillis)
}
