/*
 * Runs one OkHttp request as a suspending call and turns it into a SuccessResult or FailureResult.
 * The call is enqueued and bridged to the coroutine, with a cancellation hook on the call, and the
 * response is read and closed inside use. Exceptions thrown inside the block, including from the
 * parser, are caught and returned as a FailureResult carrying the timeout, start timestamp and
 * overall duration.
 */
package com.calldorado.lookup.request.callback

import com.calldorado.lookup.async.LazyDefaults
import com.calldorado.lookup.util.FailureResult
import com.calldorado.lookup.util.SuccessResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

internal class HttpRequestLambda(
    private val `$this_request`: String,
    private val `$timeout`: () -> Long,
    private val `$parser`: (String) -> String,
    private val `$client`: OkHttpClient,
    private val `$request`: Request
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope): Any {
        // Wall-clock start stamp placed in both result kinds, while durations are measured
        // separately.
        val timestampMillis = System.currentTimeMillis()
        val request = `$this_request`
        val timeout = `$timeout`
        val parser = `$parser`
        val requestStartTime = System.currentTimeMillis()
        val result = runCatching {
            val startTime = System.currentTimeMillis()
            val call = `$client`.newCall(`$request`)
            val response = suspendCancellableCoroutine<Response> { continuation ->
                continuation.invokeOnCancellation(CancelCallHandler(call))
                call.enqueue(ResponseCallback(continuation))
            }
            val endTime = System.currentTimeMillis()
            // Measures only the time until the response arrived, without reading or parsing the
            // body.
            val duration = endTime - startTime
            response.use { resp ->
                // Read only; the value itself is not used
                val defaults = LazyDefaults.lazyDefault
                val responseBody = resp.body
                // The body is read once as text, and that string feeds either the parser or the
                // failure message.
                val string = responseBody?.string()
                // isSuccessful means a 2xx status, and the parser runs only when a body string
                // exists; otherwise the success value is null.
                if (resp.isSuccessful) {
                    SuccessResult(
                        string?.let { parser(it) },
                        timeout(),
                        timestampMillis,
                        request,
                        duration,
                        emptySet()
                    )
                } else {
                    // On a non-2xx status the body text becomes the throwable's message, falling
                    // back to the status message when there is no body.
                    FailureResult(
                        timeout(),
                        Throwable(string ?: resp.message),
                        timestampMillis,
                        request,
                        duration
                    )
                }
            }
        }
        val requestEndTime = System.currentTimeMillis()
        // Covers the whole attempt, so a caught exception reports a duration that includes body
        // reading and parsing.
        val requestDuration = requestEndTime - requestStartTime
        // If the scope is cancelled this throws, so a cancellation caught by runCatching is not
        // returned as an ordinary failure.
        coroutineScope.ensureActive()
        val exception = result.exceptionOrNull()
        if (exception != null) {
            return FailureResult(
                `$timeout`(),
                exception,
                timestampMillis,
                `$this_request`,
                requestDuration
            )
        }
        // Reached only when the block completed, so this returns the success or HTTP-failure
        // result built inside it.
        return result.getOrThrow()
    }
}
