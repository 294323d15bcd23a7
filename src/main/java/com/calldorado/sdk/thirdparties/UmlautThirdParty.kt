package com.calldorado.sdk.thirdparties

import android.content.Context
import com.calldorado.sdk.CalldoradoSdk
import com.calldorado.sdk.logging.CalldoradoLogger

/**
 * The Umlaut measurement party. Its SDK is not part of this build, so a start only reports it as
 * unavailable (as TutelaThirdParty does when its SDK is missing) and there is no data to clear.
 */
class UmlautThirdParty : ThirdPartyBase() {

    companion object {
        private const val TAG = "7.0_Umlaut"
    }

    override fun start(context: Context) {
        CalldoradoLogger.debug(TAG, "umlaut unavailable")
        CalldoradoSdk.sendStatEvent("umlaut_unavailable", "CDO_STAT_V7_ERROR", HashMap())
    }

    override fun stop(context: Context) {
        enabled = false
    }

    override fun clearData(context: Context): Boolean {
        stop(context)
        return true
    }

    override fun canStart(context: Context): Boolean = !isRunning(context)

    override fun isRunning(context: Context): Boolean = enabled == true
}
