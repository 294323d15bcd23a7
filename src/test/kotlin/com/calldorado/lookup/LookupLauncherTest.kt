package com.calldorado.lookup

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.calldorado.lookup.base.HiddenValueException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Start -> stop -> batch the way recorder.Util.OutLogicHelper calls the launcher (a_2.c = startBatch,
 * a_2.a = startLookup) and tests the result (b_2 = LookupSuccess, d_2 = LookupFailure).
 */
@RunWith(RobolectricTestRunner::class)
class LookupLauncherTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun startStopAndBatchAnswerTheTypesOutLogicHelperTestsFor() = runBlocking {
        // start (provider enabled): a batch in mode 2; verify: mode 1 with both purposes
        val started = withTimeout(20_000) { LookupLauncher.startBatch(context, 2, listOf(2)).await() }
        // stop (provider disabled)
        val stopped = withTimeout(20_000) { LookupLauncher.startLookup(context).await() }
        val verified = withTimeout(20_000) { LookupLauncher.startBatch(context, 1, listOf(2, 3)).await() }

        // The SDK's preference keys and server paths are hidden strings, so the lookup runs up to
        // them and answers the failure type (d_2) with that cause; the stop reports it did not finish.
        for (result in listOf(started, verified)) {
            assertTrue("$result", result is LookupFailure)
            assertTrue("$result", (result as LookupFailure).error is HiddenValueException)
        }
        assertEquals(false, stopped)
    }
}
