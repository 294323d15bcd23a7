package com.calldorado.lookup.pageload

import com.calldorado.lookup.util.LazyServices
import com.calldorado.lookup.c.session.Interval as TaskRecord
import com.calldorado.lookup.fetch.cache.policy.config.CacheConfig
import com.calldorado.lookup.storage.exec.Executor2
import com.calldorado.lookup.async.CellRepository
import com.calldorado.lookup.model.clock.TimeFormatter
import com.calldorado.lookup.model.LookupConfig
import com.calldorado.lookup.storage.local.defaults.DefaultsProvider
import com.calldorado.lookup.reminder2.ResultRepository
import com.calldorado.lookup.request2.LongChecks
import com.calldorado.lookup.scheduling.pageload.batch.EntryBatch
import com.calldorado.lookup.cache3.RefreshingCache
import com.calldorado.lookup.cache3.SessionFactory
import com.calldorado.lookup.c.session.event.CellRecord
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Builds the periodic tasks from the settings and runs them one after another, with at most one
 * refresh holding the lock at a time.
 */
class PageLoader(
    val settings: CellRecord,
    val timeFormatter: LookupConfig,
    val cellRepository: CacheConfig,
    val lookupRequest: Executor2,
    val pageSyncer: CellRepository,
    val sessionMonitor: ResultRepository,
    val logger: DefaultsProvider
) {

    val lock by lazy { Mutex() }

    val fallbackEntries by lazy { EntryBatch(emptyList<RefreshingCache>().toMutableList()) }

    /**
     * Reads settings, the cell repository and the poller from the given loader, not from this one.
     */
    suspend fun createPages(context: PageLoader): EntryBatch {
        val initializationJob = SessionFactory.create(
            8941L, context.settings.location.intervalMillis,
            context.settings.location.enabled, false,
            context.cellRepository, LookupSourceTask(context, null)
        )
        val releaseRefreshJob = SessionFactory.create(
            3576L,
            context.settings.location.flushIntervalMillis,
            true,
            true,
            context.cellRepository,
            FlushPendingJob(context, null)
        )
        val fetchLogJob = SessionFactory.create(
            8371L,
            context.settings.fetch.intervalMillis / 2,
            context.settings.fetch.enabled,
            true,
            context.cellRepository,
            FetchConfigJob(context, null)
        )
        val syncIntervalDecider = SessionFactory.create(
            3722L,
            context.settings.lastSync.intervalMillis,
            true,
            false,
            context.cellRepository,
            UpdateLastSyncJob(context, null)
        )
        val clearWorkspaceJob = SessionFactory.create(
            1984L,
            context.settings.refresh.intervalMillis,
            context.settings.refresh.enabled,
            true,
            context.cellRepository,
            RefreshConfigJob(context, null)
        )

        val clearIntervalMillis = context.settings.refresh.clearIntervalMillis
        // An invalid clear interval leaves this task out; listOfNotNull drops the null.
        val performReleaseJob = if (!LongChecks.isValidInterval(clearIntervalMillis)) {
            null
        } else {
            val job = RefreshingCache(
                1610L,
                clearIntervalMillis,
                false,
                context.settings.refresh.enabled,
                context.cellRepository,
                ClearCacheJob(context.pageSyncer, null)
            )
            // Reuse the stored run record of this task, or store a new one starting now
            var record = job.store.findByKey(1610L) as TaskRecord?
            if (record == null) {
                val now = System.currentTimeMillis()
                record = TaskRecord(1610L, now, now, false, TimeFormatter.format(now))
                job.store.insert(record)
            }
            job.cachedEntry = record
            job
        }

        val syncJob = RefreshingCache(
            883L,
            context.settings.pageSync.intervalMillis,
            true,
            context.settings.pageSync.enabled,
            context.cellRepository,
            SyncPagesJob(context, null)
        )
        // An existing record is kept as stored; a new one is written only when none exists, with
        // both times set to now.
        var syncRecord = syncJob.store.findByKey(883L) as TaskRecord?
        if (syncRecord == null) {
            val now = System.currentTimeMillis()
            syncRecord = TaskRecord(883L, now, now, true, TimeFormatter.format(now))
            syncJob.store.insert(syncRecord)
        }
        syncJob.cachedEntry = syncRecord

        // Shares the last-sync interval with the sync interval task.
        val reportJob = RefreshingCache(
            8955L,
            context.settings.lastSync.intervalMillis,
            false,
            false,
            context.cellRepository,
            ReportTimingsJob(context, null)
        )
        var reportRecord = reportJob.store.findByKey(8955L) as TaskRecord?
        if (reportRecord == null) {
            val now = System.currentTimeMillis()
            reportRecord = TaskRecord(8955L, now, now, false, TimeFormatter.format(now))
            reportJob.store.insert(reportRecord)
        }
        reportJob.cachedEntry = reportRecord

        // Tasks run in this order during refresh, and null entries are dropped.
        val jobs: MutableList<RefreshingCache> = listOfNotNull(
            initializationJob, releaseRefreshJob, clearWorkspaceJob, syncJob,
            fetchLogJob, performReleaseJob, syncIntervalDecider, reportJob
        ).toMutableList()

        // Two more tasks run at the shortest interval of the tasks above
        val nextRun = jobs.minByOrNull { it.maxAgeMillis }?.maxAgeMillis
        // Null only when no task is left in the list; then these two tasks are not added either.
        if (nextRun != null) {
            val recordRunTimesJob = RefreshingCache(
                8679L,
                nextRun,
                false,
                true,
                context.cellRepository,
                RecordRunTimesJob(context, null)
            )
            var runTimesRecord = recordRunTimesJob.store.findByKey(8679L) as TaskRecord?
            if (runTimesRecord == null) {
                val now = System.currentTimeMillis()
                runTimesRecord = TaskRecord(8679L, now, now, false, TimeFormatter.format(now))
                recordRunTimesJob.store.insert(runTimesRecord)
            }
            recordRunTimesJob.cachedEntry = runTimesRecord

            val checkPendingJob = RefreshingCache(
                3164L,
                nextRun,
                false,
                true,
                context.cellRepository,
                CheckPendingJob(context, null)
            )
            var pendingRecord = checkPendingJob.store.findByKey(3164L) as TaskRecord?
            if (pendingRecord == null) {
                val now = System.currentTimeMillis()
                pendingRecord = TaskRecord(3164L, now, now, false, TimeFormatter.format(now))
                checkPendingJob.store.insert(pendingRecord)
            }
            checkPendingJob.cachedEntry = pendingRecord

            jobs.add(recordRunTimesJob)
            jobs.add(checkPendingJob)
        }
        return EntryBatch(jobs)
    }

    /**
     * Starts building the task batch when the loader is constructed; every refresh awaits this
     * same result.
     */
    val scope: Deferred<EntryBatch> =
        LazyServices.getScope().scope.async { createPages(this@PageLoader) }

    suspend fun refresh(forced: Boolean) {
        // A non-forced call returns at once while another refresh holds the lock; a forced call
        // waits for it.
        if (!forced && lock.isLocked) {
            return
        }

        lock.withLock {
            // Waits at most 86528973 ms for the batch; on timeout nothing runs this time.
            when (val pageJobs = withTimeoutOrNull(86528973L) { scope.await() }) {
                null -> {}
                is EntryBatch -> {
                    // A null task list runs nothing; otherwise each task runs in sequence while
                    // the lock is held.
                    pageJobs.tasks?.forEach { job ->
                        job.refreshIfExpired()
                    }
                }
            }
        }
    }
}
