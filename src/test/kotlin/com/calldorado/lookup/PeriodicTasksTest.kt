package com.calldorado.lookup

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.calldorado.lookup.c.session.Interval
import com.calldorado.lookup.coroutine.LookupComponentFactory
import com.calldorado.lookup.location.SettingsRepository
import com.calldorado.lookup.model4.LookupRepository
import com.calldorado.lookup.result.request.phone.outcome.SuccessResult
import com.calldorado.lookup.state.marker.EmptyMarker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The engine's periodic tasks run from a session refresh and keep their run records in ReminderDb. */
@RunWith(RobolectricTestRunner::class)
class PeriodicTasksTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun refreshRunsTheTasksAndStoresTheirRuns() = runBlocking {
        val factory = LookupComponentFactory(context, true, null, false, true, EmptyMarker(), null)
        val before = System.currentTimeMillis()
        val runs = withContext(Dispatchers.IO) {
            // what LookupRepository does with a config snapshot, then a forced refresh (JobRunCoroutine)
            factory.attach(LookupRepository.defaultRecord(context, null))
            val refreshed = withTimeout(20_000) { factory.refreshSession(true) }
            assertTrue("$refreshed", refreshed is SuccessResult)
            val settings = factory.createSettings().let { (it as SuccessResult).value as SettingsRepository }
            settings.store.getStateDao().findByStatus(-1).map { it as Interval }
        }
        // one row per task, keyed by its id
        assertEquals(
            setOf(8941L, 3576L, 8371L, 3722L, 1984L, 1610L, 883L, 8955L, 8679L, 3164L),
            runs.map { it.startTime }.toSet()
        )
        // every due task ran and closed its run; 1610 (clear, long interval, not started active) is not due yet
        for (run in runs.filter { it.startTime != 1610L }) {
            assertTrue("${run.startTime}", !run.active && run.endTime >= before)
        }
    }
}
