package com.calldorado.sdk.util

/** The host app's version name and version code, as read by getAppVersion. */
data class AppVersionInfo(val versionName: String, val versionCode: String)
