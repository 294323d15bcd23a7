/*
 * Reports whether the running device is Android 10 (Q) or newer.
 */
package com.calldorado.lookup.cell.listener

import android.os.Build

internal object IsAndroid10OrAbove : () -> Boolean {

    override fun invoke(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
