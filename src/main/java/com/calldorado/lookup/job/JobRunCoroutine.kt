/*
 * Runs one background job pass: loads the lookup repository and forces a session refresh. A
 * failure result or thrown error goes to CrashReporter before the job finishes.
 */
package com.calldorado.lookup.job

import android.app.job.JobParameters
import com.calldorado.lookup.result.request.phone.outcome.FailureResult
import com.calldorado.lookup.error.CrashReporter
import com.calldorado.lookup.model4.LookupRepository

internal class JobRunCoroutine(
    private val jobService: CalldoradoJobService,
    private val jobParams: JobParameters
) {
    suspend fun run() {
        try {
            val repo = LookupRepository.loadSdk(jobService.applicationContext)
            val session = repo.factory.refreshSession(true)
            if (session is FailureResult) {
                CrashReporter.reportFatal(session.error)
            }
        } catch (t: Throwable) {
            CrashReporter.reportFatal(t)
        }
        // Reached on every path; false tells the job scheduler not to reschedule.
        jobService.jobFinished(jobParams, false)
    }
}
