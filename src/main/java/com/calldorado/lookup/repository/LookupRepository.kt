/*
 * Implements LookupSource by running a LoadResultLambda and turning its BaseTask into a
 * LookupBase: ValueResult becomes LookupSuccess, ThrowableResult becomes LookupFailure.
 * AvailabilityChecker flags are checked first, so the loader is skipped when defaultEnabled is set
 * or the service is unavailable.
 */
package com.calldorado.lookup.repository

import android.content.Context
import com.calldorado.lookup.LookupBase
import com.calldorado.lookup.LookupFailure
import com.calldorado.lookup.LookupSource
import com.calldorado.lookup.LookupSuccess
import com.calldorado.lookup.PollingStateMachine
import com.calldorado.lookup.cell.ThrowableResult
import com.calldorado.lookup.cell.ValueResult
import com.calldorado.lookup.cell.availability.errors.UnavailableException
import com.calldorado.lookup.device.response.ErrorPayload
import com.calldorado.lookup.labels.remote.fetch.AvailabilityChecker
import com.calldorado.lookup.labels.remote.fetch.LoadResultLambda
import com.calldorado.lookup.model4.CacheStateException
import com.calldorado.lookup.sync.LookupGuard
import com.calldorado.lookup.text.base.BaseTask

public object LookupRepository : LookupSource {
  override suspend fun fetchLookupResult(
    context: Context,
    threshold: Int,
    cacheKey: List<*>,
    caller: String?,
    stateMachine: PollingStateMachine?
  ): LookupBase {
    // The listener discards every progress value, so a non-null stateMachine receives no updates
    // from this path.
    val progress = ProgressListener(stateMachine)
    val loader = LoadResultLambda(threshold, context, caller, cacheKey, null, progress)
    // The loader only runs when the cache is not forced and the service is reachable.
    val avResp: BaseTask = when {
      // Tested first, so defaultEnabled yields CacheStateException even if the service is also
      // unavailable, and isAvailable is not called.
      AvailabilityChecker.defaultEnabled -> ThrowableResult(CacheStateException())
      !AvailabilityChecker.isAvailable(context) -> ThrowableResult(UnavailableException())
      else -> loader.invoke()
    }
    return when (avResp) {
      is ValueResult -> {
        // Assumes the value is an ErrorPayload; any other type throws ClassCastException here
        // rather than becoming a LookupFailure.
        val payload = avResp.value as ErrorPayload
        LookupSuccess(payload.apiCode, payload.actionType)
      }
      is ThrowableResult -> LookupFailure(avResp.error)
      else -> throw NoWhenBranchMatchedException()
    }
  }

  /**
   * The flag is true when any condition holds; evaluation stops at the first true one, so
   * isAvailable runs only when the guard is inactive and defaultEnabled is false.
   */
  override suspend fun lookupWithFallback(context: Context): Boolean =
      AvailabilityChecker.resolveStatus(context,
          LookupGuard.isActive() || AvailabilityChecker.defaultEnabled ||
              !AvailabilityChecker.isAvailable(context))
}
