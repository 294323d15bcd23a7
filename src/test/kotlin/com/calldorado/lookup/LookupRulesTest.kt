/*
 * Robolectric tests of the lookup engine's rules. Sessions from SessionFactory run their task only
 * when enabled, and at most once per interval. The reminder lookup by type and key caps its rows,
 * FlagScope clears its flag when the body throws, and AlarmThrottler checks elapsed time while its
 * cancel resets the failure count. Database work runs on Dispatchers.IO inside runBlocking.
 */
package com.calldorado.lookup

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.calldorado.lookup.c.session.Interval
import com.calldorado.lookup.cache3.SessionFactory
import com.calldorado.lookup.job.alarm.AlarmThrottler
import com.calldorado.lookup.location.SettingsRepository
import com.calldorado.lookup.reminder.AlarmScheduler
import com.calldorado.lookup.repository.ZeroLevel
import com.calldorado.lookup.request.support.Wrapper
import com.calldorado.lookup.request2.FlagScope
import com.calldorado.lookup.request2.LongChecks
import com.calldorado.lookup.text.variant.ReceiveStamp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicBoolean

/** The rules the periodic tasks rest on: task enabling and intervals, the fetch flag, alarm retries. */
@RunWith(RobolectricTestRunner::class)
class LookupRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aDisabledTaskDoesNotRunButAnEnabledOneRunsOncePerInterval() = runBlocking {
        val settings = SettingsRepository(context, true, null, null)
        val ran = mutableListOf<Long>()
        withContext(Dispatchers.IO) {
            // (id, interval, enabled, started active) as PageLoader builds them
            val disabled = SessionFactory.create(501L, 60_000L, false, true, settings, suspend { ran.add(501L); Unit })
            val enabled = SessionFactory.create(502L, 60_000L, true, true, settings, suspend { ran.add(502L); Unit })
            // The second refresh of each session falls inside its 60 000 ms interval, so the
            // enabled task runs once and the disabled one never runs.
            repeat(2) { disabled.refreshIfExpired(); enabled.refreshIfExpired() }
            // the disabled task's run is still closed in the caller table
            assertFalse((settings.store.getStateDao().findByKey(501L) as Interval).active)
        }
        assertEquals(listOf(502L), ran)
        // Non-positive intervals are rejected: both -1 and 0 fail.
        assertFalse(LongChecks.isValidInterval(-1L))
        assertFalse(LongChecks.isValidInterval(0L))
    }

    @Test
    fun aLookupByTypeAndKeyGivesUpToItsLimitOfRows() = runBlocking {
        val dao = SettingsRepository(context, true, null, null).store.getReminderDao()
        withContext(Dispatchers.IO) {
            for (id in 1L..3L) dao.insert(ReceiveStamp(id, 0, id, ZeroLevel.INSTANCE, null, null, null))
            // Three rows are stored, yet the lookup returns two.
            assertEquals(2, dao.findByTypeAndKey(2, null).size)
        }
    }

    @Test
    fun theFetchFlagIsResetWhenTheFetchFails() = runBlocking {
        val inFlight = AtomicBoolean(false)
        // runCatching swallows the thrown exception so the flag can be checked afterwards.
        runCatching { FlagScope.withFlag(inFlight) { throw IllegalStateException() } }
        assertFalse(inFlight.get())
    }

    @Test
    fun alarmRunsWaitTheirIntervalAndACancelStartsTheRetriesAfresh() {
        val throttler = AlarmThrottler(context, 500L, Wrapper(SettingsRepository(context, true, null, null).cacheStore))
        val now = System.currentTimeMillis()
        // A null last run counts as elapsed.
        assertTrue(throttler.isIntervalElapsed(null))
        // 600 ms ago exceeds the 500 ms interval given to the throttler.
        assertTrue(throttler.isIntervalElapsed(now - 600L))
        // 0 ms elapsed is under 500 ms.
        assertFalse(throttler.isIntervalElapsed(now))
        AlarmScheduler(context).setFailureCount(3)
        throttler.cancelAlarm()
        // The count is read through a new scheduler and drops from 3 to 0 after the cancel.
        assertEquals(0, AlarmScheduler(context).fetchCount())
    }
}
