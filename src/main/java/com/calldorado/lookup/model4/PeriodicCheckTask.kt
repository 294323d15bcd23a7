/*
 * Polls a boolean check, pausing between tries, until it passes or the given scope stops being
 * active. A passing check hands follow-up work to a background scope and ends the loop at once.
 * That work stamps the current time into the settings, then swaps the shared session scope for a
 * new one.
 */
package com.calldorado.lookup.model4

import com.calldorado.lookup.api.component.runtime.config.CacheConfig
import com.calldorado.lookup.device.Results
import com.calldorado.lookup.scope.ScopeProvider
import com.calldorado.lookup.s.json.scope.ScopeCleanup
import com.calldorado.lookup.location.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job

class PeriodicCheckTask(
    private val loader: () -> Boolean,
    private val repository: LookupRepository,
    private val interval: Long
) {

    suspend fun run(state: CoroutineScope) {
        while (state.isActive) {
            // A false result waits interval milliseconds before the next check; a true one never
            // waits.
            if (loader.invoke()) {
                val holder = repository.repository.settingsResult
                val config: CacheConfig? = if (holder != null) {
                    Results.getOrNull(holder) as SettingsRepository?
                } else {
                    null
                }
                ScopeProvider.backgroundScope().launch {
                    if (config != null) {
                        // A failing timestamp write is swallowed, so the scope reset below still
                        // runs.
                        runCatching {
                            (config as SettingsRepository).updateTimestamp(System.currentTimeMillis())
                        }
                    }
                    // Replace the session scope with a fresh one after cancelling the old one.
                    val wrapper = ScopeProvider.sessionScope()
                    // Locking the wrapper keeps other holders from seeing the cancelled scope
                    // before its replacement is set.
                    synchronized(wrapper) {
                        wrapper.beforeReset()
                        val scope = wrapper.scope
                        scope.cancel()
                        ScopeCleanup.invoke(scope.coroutineContext.job)
                        wrapper.scope = wrapper.createScope()
                    }
                }
                break
            }
            delay(interval)
        }
    }
}
