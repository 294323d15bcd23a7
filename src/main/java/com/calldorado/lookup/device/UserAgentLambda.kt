package com.calldorado.lookup.device

import android.webkit.WebSettings
import com.calldorado.lookup.error.CrashReporter
import kotlinx.coroutines.CoroutineScope

/**
 * Default WebView user agent; a blank value gives null, a failure is reported and gives null.
 */
class UserAgentLambda(private val repository: LookupRepository) : suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? {
        return try {
            val ua = WebSettings.getDefaultUserAgent(repository.context)
            // Blank and absent user agents both come back as null.
            if (ua.isBlank()) null else ua
        } catch (t: Throwable) {
            // Reported before swallowing, so the caller still gets null.
            CrashReporter.reportFatal(t)
            null
        }
    }
}
