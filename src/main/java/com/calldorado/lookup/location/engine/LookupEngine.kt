package com.calldorado.lookup.location.engine

import android.content.Context
import com.calldorado.lookup.assets.source.LookupSource
import com.calldorado.lookup.assets.source.routing.settings.SettingsProvider
import com.calldorado.lookup.async.CellRepository
import com.calldorado.lookup.c.session.event.CellRecord
import com.calldorado.lookup.device.executor.RequestExecutor
import com.calldorado.lookup.feature.engine.EngineMissingException
import com.calldorado.lookup.reminder.sync.cache.api.ReminderSource
import com.calldorado.lookup.reminder2.ResultRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The engine of a config snapshot: its parts and its sync worker. sync2.LookupController takes
 * the same parts, but its worker (PageLoader with ten periodic task bodies, StateFactory,
 * AlarmScheduler ...) is not in the tree, so it is not built; the worker here has no task to run
 * and reports the engine as missing.
 */
class LookupEngine(
    val cluster: CellRecord,
    val session: ResultRepository,
    val cells: CellRepository,
    val settings: SettingsProvider,
    val reporter: LookupSource,
    val requestProcessor: ReminderSource,
    val network: RequestExecutor,
    val context: Context
) {
    val syncWorker: Lazy<SyncWorker> = lazy { SyncWorker() }

    class SyncWorker {
        val dispatcher: Lazy<CoroutineDispatcher> = lazy { Dispatchers.IO }

        suspend fun refresh(force: Boolean) {
            throw EngineMissingException()
        }

        suspend fun sync() {
            throw EngineMissingException()
        }
    }
}
