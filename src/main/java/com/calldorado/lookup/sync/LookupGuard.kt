package com.calldorado.lookup.sync

import com.calldorado.lookup.p.support.debug.IsDebuggerAttached

/** Active while a debugger is attached; the stop path is skipped then. */
object LookupGuard {
    fun isActive(): Boolean = IsDebuggerAttached.invoke()
}
