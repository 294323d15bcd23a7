/*
 * Calls getPackageInfo through the overload each API level offers. Level 33 and up wraps the int
 * flags in PackageInfoFlags as a long, and older levels pass the int.
 */
package com.calldorado.lookup.util

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

/** PackageManager.getPackageInfo with the flags form each API level takes. */
fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int): PackageInfo =
    if (Build.VERSION.SDK_INT >= 33) {
        getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    } else {
        @Suppress("DEPRECATION")
        getPackageInfo(packageName, flags)
    }
