/*
 * Wraps a fine-location permission check as a no-argument Boolean function bound to the given
 * Context.
 */
package com.calldorado.lookup.coroutines

import android.content.Context
import com.calldorado.lookup.scan.SystemCompat

class FineLocationPermissionCheck(private val context: Context) : Function0<Boolean> {
    override fun invoke(): Boolean = SystemCompat.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")
}
