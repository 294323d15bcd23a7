package com.calldorado.lookup.support.logging

import com.calldorado.lookup.error.CrashReporter

/** Reports an error that does not stop the caller. */
object ErrorLog {
    fun report(error: Throwable) {
        CrashReporter.reportFatal(error)
    }
}
