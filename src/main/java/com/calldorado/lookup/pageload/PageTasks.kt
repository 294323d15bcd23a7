package com.calldorado.lookup.pageload

import com.calldorado.lookup.async.CellRepository
import com.calldorado.lookup.core.status.result.outcome.Failure
import com.calldorado.lookup.device.executor.RequestExecutor
import com.calldorado.lookup.support.logging.ErrorLog
import kotlin.coroutines.Continuation

// The bodies of PageLoader's periodic tasks. Each is built as Task(owner, null); the null stands
// for the continuation a suspend lambda is built with and is not used.

/**
 * A task whose work is an exchange with the server (upload, config, timings): it asks the network
 * side for the status. Its endpoints are hidden strings, so that answers a Failure, which is logged;
 * the task's run is still recorded and the next task runs.
 */
open class ServerTask(val loader: PageLoader) : suspend () -> Unit {
    override suspend fun invoke() {
        val status = (loader.lookupRequest as RequestExecutor).poll(false)
        if (status is Failure) ErrorLog.report(status.error)
    }
}

/** Location section: the location part refreshes its fixes. */
class LookupSourceTask(val loader: PageLoader, completion: Continuation<*>?) : suspend () -> Unit {
    override suspend fun invoke() {
        loader.pageSyncer.refreshCells()
    }
}

/** Clear interval of the refresh section: the stored fixes are dropped. */
class ClearCacheJob(val cells: CellRepository, completion: Continuation<*>?) : suspend () -> Unit {
    override suspend fun invoke() = cells.clear()
}

class FlushPendingJob(loader: PageLoader, completion: Continuation<*>?) : ServerTask(loader)
class FetchConfigJob(loader: PageLoader, completion: Continuation<*>?) : ServerTask(loader)
class UpdateLastSyncJob(loader: PageLoader, completion: Continuation<*>?) : ServerTask(loader)
class RefreshConfigJob(loader: PageLoader, completion: Continuation<*>?) : ServerTask(loader)
class SyncPagesJob(loader: PageLoader, completion: Continuation<*>?) : ServerTask(loader)
class ReportTimingsJob(loader: PageLoader, completion: Continuation<*>?) : ServerTask(loader)
class RecordRunTimesJob(loader: PageLoader, completion: Continuation<*>?) : ServerTask(loader)
class CheckPendingJob(loader: PageLoader, completion: Continuation<*>?) : ServerTask(loader)
