package com.calldorado.lookup.location2

import android.Manifest
import android.content.Context
import com.calldorado.lookup.cache6.LookupCache
import com.calldorado.lookup.cache.store.options.LookupOptions
import com.calldorado.lookup.device.result.query.outcome.FailureResult
import com.calldorado.lookup.device.result.query.outcome.SuccessResult
import com.calldorado.lookup.lambda.config.LookupConfig
import com.calldorado.lookup.location.PhotoMetaHelper
import com.calldorado.lookup.loader.LookupRequest
import com.calldorado.lookup.request.RequestPair
import com.calldorado.lookup.scan.ScanController
import com.calldorado.lookup.scan.ScanFlow
import com.calldorado.lookup.scan.SystemCompat
import com.calldorado.lookup.scan2.ScanManager
import com.calldorado.lookup.util.LazyServices
import com.calldorado.lookup.error.flow.HandleErrorLambda
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.onEach

class LocationFetcher(
    val context: Context,
    config: LookupConfig,
    val listener: RequestPair
) {
    /**
     * Built only when the config is enabled; otherwise no scan manager exists at all.
     */
    val locator  = if (config.isEnabled) ScanManager(
            context = context,
            minScanInterval = config.intervalMs,
            onPersist = ReadTimestampSuspend(this),
            onData = AddEntryLambda(this)
        ) else null

    suspend fun fetch(request: LookupRequest): Any {
        val options = LookupOptions(
            timeoutMs = request.timeoutMs,
            maxCacheAgeMs = request.maxCacheAgeMs,
            minScanIntervalMs = request.minScanIntervalMs,
            allowFallback = request.allowFallback,
            allowNetwork = true,
            loxOptionByte = request.optionList
        )

        // Fresh per call and shared with the caching step, so totals never carry over between
        // fetches.
        val count = AtomicInteger(0)
        val bytes = CopyOnWriteArraySet<Any>()

        // runCatching also traps cancellation, so a cancelled fetch returns a FailureResult
        // instead of rethrowing.
        val fail = runCatching {
            val persistence = LookupCache(
                initialData = request.initialData,
                onWrite = PersistListSuspend(this),
                onEvent = MeasureSuspend(this)
            )

            val scanner = ScanController(context, options)

            val startTs = System.currentTimeMillis()

            // Without any location permission nothing is scanned
            val snapshot = if (
                !SystemCompat.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                !SystemCompat.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            ) {
                // Completes at once, so the fetch still returns a SuccessResult with nothing
                // cached.
                emptyFlow()
            } else {
                // Marks a moment in the future, e.g. a 5000 ms timeout sets it 5 s ahead.
                ScanManager.lastScanTime = System.currentTimeMillis() + request.timeoutMs
                val src = scanner.scanSource
                callbackFlow(ScanFlow(request.timeoutMs, scanner, src, startTs, null))
            }

            // catch sits after onEach, so errors from the caching step are handled here too and
            // never reach runCatching.
            snapshot
                .onEach(CacheEntrySuspend(persistence, count, bytes, null))
                .catch(HandleErrorLambda(null))
                .collect()
        }.exceptionOrNull()

        return fail?.let { FailureResult(it) }
            ?: run {
                count.get()
                SuccessResult(PhotoMetaHelper())
            }
    }

    /**
     * Runs after the property initializers, so the locator already exists when registration
     * happens.
     */
    init {
        val service = LazyServices.getPrimaryService()
        service.addDeferredAction(UnregisterLambda(this))
        service.launchIn(RegisterSuspend(this))
    }
}
