/*
 * Suspend block that runs the job held by a queued item. The item must be a ListenerItem, or
 * invoking the block throws ClassCastException.
 */
package com.calldorado.lookup.s.json.scope

import com.calldorado.lookup.assets.ActionItem
import com.calldorado.lookup.assets.ListenerItem
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Runs a queued job for CoroutineScopeWrapper.runPending. */
class PendingJobBlock(private val item: ActionItem, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (item as ListenerItem).job.run()
    }
}
