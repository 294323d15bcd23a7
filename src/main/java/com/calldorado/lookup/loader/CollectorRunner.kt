/*
 * Starts collecting the monitor's state flow in a child coroutine, then attaches the monitor to
 * the Application.
 */
package com.calldorado.lookup.loader

import android.app.Application
import com.calldorado.lookup.event.monitor.StateCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.h_2
import kotlinx.coroutines.launch

// Keeps the monitor attached to the application until cancelled, then detaches it.
class CollectorRunner(private val owner: ServiceHub) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val pm = owner.serviceLazy.value
        coroutineScope {
            launch { h_2.s(pm.stateFlow).collect(StateCollector(pm)) }
            val app = runCatching { pm.context.applicationContext as Application }
                .getOrElse { return@coroutineScope }
            try {
                pm.collector(app)
                EmptyAction()
                awaitCancellation()
            } finally {
                // Runs on cancellation or if attaching throws, so every attach attempt gets a
                // detach.
                pm.monitorCollector(app)
            }
        }
    }
}
