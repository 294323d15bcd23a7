package com.calldorado.lookup.scan

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager

/** Permission and network checks shared by the collectors. */
object SystemCompat {
    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /** True on a metered connection, or when the state cannot be read. */
    @JvmStatic
    fun isMeteredNetwork(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return true
        return manager.isActiveNetworkMetered
    }
}
