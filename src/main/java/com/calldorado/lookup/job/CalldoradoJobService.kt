package com.calldorado.lookup.job

import android.app.job.JobParameters
import android.app.job.JobService
import com.calldorado.lookup.support.coroutines.launch.launchSafely
import com.calldorado.lookup.util.LazyServices

/** The SDK's scheduled job: loads the SDK and refreshes its session (JobRunCoroutine). */
class CalldoradoJobService : JobService() {
    override fun onStartJob(params: JobParameters): Boolean {
        LazyServices.getAuxiliaryScope().launchSafely { JobRunCoroutine(this@CalldoradoJobService, params).run() }
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean = false
}
