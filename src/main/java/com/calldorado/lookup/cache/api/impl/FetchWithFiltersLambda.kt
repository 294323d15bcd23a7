/*
 * Sends one filtered lookup request through the gateway's repository and returns the reply wrapped
 * as a SuccessHolder or a FailureHolder. The constructor captures the limit, filters, timestamp,
 * optional category and tags, and a request is built from them on each call. Unlike the poster
 * fetch, nothing is caught here, so exceptions from the call or the casts reach the caller.
 */
package com.calldorado.lookup.cache.api.impl

import com.calldorado.lookup.device.LookupRepository
import com.calldorado.lookup.device.model.poster.holder.FailureHolder
import com.calldorado.lookup.device.model.poster.holder.SuccessHolder
import com.calldorado.lookup.model5.LookupResultData
import com.calldorado.lookup.strings.Strings
import com.calldorado.lookup.util.FailureResult
import com.calldorado.lookup.util.SuccessResult
import java.util.Locale

internal class FetchWithFiltersLambda(
    private val `$context`: SafeRecordGateway,
    private val `$limit`: Int,
    private val `$filters`: List<Int>,
    private val `$timestamp`: Long,
    private val `$category`: Int?,
    private val `$tags`: MutableList<String>
)
{
    suspend operator fun invoke(): Any
    {
        // Read on every call, so a change to the default locale affects the next request; the
        // string takes the "en_US" form.
        val locale = Locale.getDefault().toString(
        )
        // The order of the LookupResultData arguments must match its constructor; tags, limit,
        // timestamp and filters are positional, so swapping two values of the same type would
        // compile without complaint.
        val callResult = (this@FetchWithFiltersLambda.`$context`.remoteSource as LookupRepository).recordEventIfNeeded(
            (this@FetchWithFiltersLambda.`$context`.remoteSource as LookupRepository).networkCall(
            ),
            LookupResultData(
                Strings.byId(30665),
                (this@FetchWithFiltersLambda.`$tags`),
                (this@FetchWithFiltersLambda.`$limit`),
                (this@FetchWithFiltersLambda.`$timestamp`),
                Strings.valueOr("edition", "-1.519"),
                (this@FetchWithFiltersLambda.`$filters`),
                (this@FetchWithFiltersLambda.`$category`),
                (locale)
            )
        )
        // The error in a failure is passed on as it is, with no retry or mapping.
        return when (callResult)
        {
            is SuccessResult ->
            {
                SuccessHolder(callResult.value)
            }
            is FailureResult ->
            {
                FailureHolder(callResult.error)
            }
        }
    }
}
