package com.calldorado.lookup.loader

import com.calldorado.lookup.battery.ConditionalFlowSource
import com.calldorado.lookup.usage.events.download.DownloadCache
import com.calldorado.lookup.cache.LookupRepository
import com.calldorado.lookup.sync.poll.throttle.ThrottledSource
import com.calldorado.lookup.dao.FetchWithSourceResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class SyncLaunchLambda(private val manager: ServiceHub) {
    /**
     * The children run concurrently, and the parent ends only after all eleven finish. A failing
     * child cancels its siblings, and the active flag is also cleared on cancellation or failure.
     */
    operator fun invoke(scope: CoroutineScope) = scope.launch {
        launch { StartIfEnabledCoroutine(manager).invoke(this) }
        launch { CollectorRunner(manager).invoke(this) }
        launch { ValueUpdater(manager).invoke(this) }
        launch { ValueSaver(manager).invoke(this) }
        // If a service is of another type, this cast throws and fails the whole job.
        launch { manager.runScoped(manager.syncService as ConditionalFlowSource) }
        launch { manager.runScoped(manager.modelService as DownloadCache) }
        launch { manager.runScoped(manager.netService as FetchWithSourceResource) }
        // coroutineScope keeps this child active until every job LaunchPairJobs starts has ended.
        launch { coroutineScope { LaunchPairJobs(manager.taskService as LookupRepository, manager, ListCastLambda).invoke(this) } }
        launch { manager.runScoped(manager.geoService as ThrottledSource) }
        launch { LoadCurrentStateCoroutine(manager).invoke(this) }
        launch { LoadAlternateStateCoroutine(manager).invoke(this) }
    }.invokeOnCompletion { manager.active.set(false) } // clears the active flag once the sync job ends
}
