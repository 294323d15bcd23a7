/*
 * Returns true while a debugger is connected to this app process.
 */
package com.calldorado.lookup.p.support.debug

import android.os.Debug

object IsDebuggerAttached : Function0<Boolean> {
    override fun invoke(): Boolean {
        return Debug.isDebuggerConnected()
    }
}
