/*
 * Merges the owner's cellular, Wi-Fi and VPN flows, re-emits each item into the owner's events,
 * and suspends until the merged flow ends.
 */
package com.calldorado.lookup.cell2

import com.calldorado.lookup.error.flow.HandleErrorLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class ObserveFlowLambda(val owner: NetworkMonitor) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {

        owner.run {
            merge(cellularFlow(), wifiFlow(), vpnFlow())
                .onEach { events.emit(it) }
                .catch {
                    // Any failure ends all three merged flows; it is swallowed here and not
                    // rethrown.
                    isRunning.set(false)
                }
                .onCompletion(HandleErrorLambda(null))
                .collect()
        }

    }
}
