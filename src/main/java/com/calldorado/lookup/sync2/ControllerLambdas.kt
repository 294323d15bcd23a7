package com.calldorado.lookup.sync2

import com.calldorado.lookup.location.SettingsRepository
import com.calldorado.lookup.pageload.PageLoader
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Builds the controller's sync worker: the PageLoader over its config snapshot, settings and parts. */
class StateFactory(private val controller: LookupController) : () -> PageLoader {
    override fun invoke(): PageLoader = PageLoader(
        controller.config, controller.config.lookup, controller.prefsManager, controller.errorManager,
        controller.locationController, controller.lookupResult,
        (controller.prefsManager as SettingsRepository).cacheStore
    )
}

/** The clear callback the controller registers on the shared scope: the pending alarm is cancelled. */
class ClearLambda(private val controller: LookupController) : () -> Unit {
    override fun invoke() = controller.throttler.cancelAlarm()
}

/** The sync the controller starts when it is built: one unforced run of the worker's due tasks. */
class OldestEntrySync(private val controller: LookupController, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = (controller.state.value as PageLoader).refresh(false)
}
