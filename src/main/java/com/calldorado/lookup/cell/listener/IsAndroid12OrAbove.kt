/*
 * Reports whether the running device is Android 12 (S) or newer.
 */
package com.calldorado.lookup.cell.listener

import android.os.Build

internal object IsAndroid12OrAbove : () -> Boolean {

    override fun invoke(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
}
