package com.calldorado.lookup.support.coroutines.launch

import com.calldorado.lookup.error.CrashReporter
import com.calldorado.lookup.s.json.scope.CoroutineScopeWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Launches [block] in the wrapper's scope; an error is handed to the crash reporter, not thrown. */
fun CoroutineScopeWrapper.launchSafely(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Job = scope.launch(context) {
    try {
        block()
    } catch (t: Throwable) {
        CrashReporter.reportFatal(t)
    }
}
