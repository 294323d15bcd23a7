/*
 * Sends each in-app update analytics event to DoraSDK at most once per app versionCode. It stores
 * in private SharedPreferences the version for which each event key was last sent. The public
 * methods only pick a flexible or immediate key from the UpdateType. Downloading and installing
 * events are sent for flexible updates only.
 */
package com.calldorado.inappupdate

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.calldorado.doralytics.sdk.DoraSDK

internal class InAppUpdateLogHelper(
    context: Context,
    private val versionCode: Long
) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("IN_APP_UPDATE_PREFERENCES", Context.MODE_PRIVATE)

    fun logNotificationShown(type: UpdateType) = when (type) {
        UpdateType.FLEXIBLE -> logOnce("flexible_update_notification")
        else -> logOnce("immediate_update_notification")
    }

    fun logDialogShown(type: UpdateType) = when (type) {
        UpdateType.FLEXIBLE -> logOnce("flexible_update_dialog")
        else -> logOnce("immediate_update_dialog")
    }

    fun logDownloading(type: UpdateType) = when (type) {
        UpdateType.FLEXIBLE -> logOnce("flexible_update_downloading")
        else -> {} // immediate no logging when downloading
    }

    fun logFailed(type: UpdateType) = when (type) {
        UpdateType.FLEXIBLE -> logOnce("flexible_update_failed")
        else -> logOnce("immediate_update_failed")
    }

    fun logInstalling(type: UpdateType) = when (type) {
        UpdateType.FLEXIBLE -> logOnce("flexible_update_installing")
        else -> {} // immediate no logging when installing
    }

    private fun logOnce(logPoint: String) {
        // The default 0 means any nonzero version sends on first use. A matching stored version
        // skips the event, and a new version sends it again. The version is stored only after
        // sending, and apply writes it asynchronously.
        if (prefs.getLong(logPoint, 0) != versionCode) {
            Log.d("InAppUpdateLogHelper", "Log point: $logPoint was send")
            DoraSDK.sendEvent(logPoint, "IN_APP_UPDATE_LIB")
            prefs.edit().putLong(logPoint, versionCode).apply()
        }
    }

    companion object
}
