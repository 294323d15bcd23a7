/*
 * Builds a new HashMap from Android permission names to integer codes on every call, so callers
 * can change it without affecting later calls. The map is returned as Any, so callers must cast
 * it.
 */
package com.calldorado.lookup.cache

public object PermissionCodeMap : () -> Any {
    override fun invoke(): Any {
        val codes = HashMap<String, Int>()
        codes["android.permission.ACCESS_BACKGROUND_LOCATION"] = 1
        codes["android.permission.ACCESS_FINE_LOCATION"] = 2
        codes["android.permission.ACCESS_COARSE_LOCATION"] = 3
        codes["android.permission.ACCESS_LOCATION_EXTRA_COMMANDS"] = 4
        codes["android.permission.ACTIVITY_RECOGNITION"] = 5
        codes["android.permission.WAKE_LOCK"] = 6
        codes["android.permission.RECEIVE_BOOT_COMPLETED"] = 7
        codes["android.permission.ACCESS_WIFI_STATE"] = 8
        codes["android.permission.ACCESS_NETWORK_STATE"] = 9
        codes["android.permission.INTERNET"] = 10
        codes["android.permission.BLUETOOTH"] = 11
        codes["android.permission.BLUETOOTH_CONNECT"] = 12
        codes["android.permission.BLUETOOTH_ADMIN"] = 13
        codes["android.permission.BLUETOOTH_SCAN"] = 14
        codes["android.permission.FOREGROUND_SERVICE"] = 15
        // Codes run from 1 to 15 and then jump to 17, so no permission maps to 16.
        codes["android.permission.NEARBY_WIFI_DEVICES"] = 17
        return codes
    }
}
