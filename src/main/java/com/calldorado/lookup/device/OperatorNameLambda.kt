package com.calldorado.lookup.device

import android.telephony.TelephonyManager

/**
 * Network operator name from the TelephonyManager, or null when it can't be read.
 */
class OperatorNameLambda(private val engine: LookupRepository) : () -> String? {
    override fun invoke(): String? {
        return try {
            // Safe cast yields null when the service is absent or of another type.
            val tm = engine.context.getSystemService("phone") as? TelephonyManager
            tm?.networkOperatorName
        } catch (t: Throwable) {
            null
        }
    }
}
