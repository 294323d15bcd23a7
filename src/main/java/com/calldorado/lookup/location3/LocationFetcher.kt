/*
 * Obtains a device location through either a fused location client or the platform
 * LocationManager, and remembers the newest fix it has seen. fetchLocation picks the path from
 * useFusedProvider: requestCurrentLocation asks the platform manager, while requestLocationCompat
 * asks the fused client. getRecentLocation, collectLocations and getAllLastKnownLocations read
 * cached fixes instead of waiting for new ones. Most of these reads pass their results to
 * updateLastLocation, so lastLocation only moves forward in time and getRecentLocation can often
 * answer without a query.
 */
package com.calldorado.lookup.location3

import android.annotation.SuppressLint
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.CancellationSignal
import android.os.Looper
import com.calldorado.lookup.cache2.LocationClient
import com.calldorado.lookup.cache2.PlatformLocationClient
import com.calldorado.lookup.location.provider.reflect.api.LocationClientMarker
import com.calldorado.lookup.device.Results
import com.calldorado.lookup.device.common.result.model.SuccessResult
import com.calldorado.lookup.reminder.ReminderMarker
import com.calldorado.lookup.reminder.location.LocationRequestConfig
import com.calldorado.lookup.location.provider2.NoOpFusedLocationClient
import com.calldorado.lookup.support.LocationUtils
import com.calldorado.lookup.tasks.IgnoreTimeoutLambda
import com.calldorado.lookup.util.tasks.awaitTask
import com.calldorado.lookup.util.tasks.awaitWithTimeout
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.function.Consumer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout

class LocationFetcher(
    val context: LocationClient,
    locationManagerWrapper: PlatformLocationClient
) : ReminderMarker {
    private val locationManagerWrapper: LocationClientMarker = locationManagerWrapper

    // True when the fused client is only a stub; locations then come from the platform LocationManager
    private val useFusedProvider = context is NoOpFusedLocationClient

    /**
     * Added to the provider set in getAllLastKnownLocations even when getAllProviders does not
     * list it.
     */
    private val passiveProvider by lazy { LocationManager.PASSIVE_PROVIDER }

    private val providerTasks by lazy { mutableListOf<Task<*>>() }

    /**
     * Runs the consumer of the R-and-later current-location call on its own single thread, created
     * on first use.
     */
    private val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    /**
     * Newest fix seen by this instance, or null until one arrives; volatile so a write made on one
     * coroutine thread is seen by reads on another.
     */
    @Volatile
    private var lastLocation: Location? = null

    /**
     * ignoreAgeMs reaches only the fused path, where it becomes the wait limit of
     * requestLocationCompat; the platform path ignores it. A null result leaves the cache
     * unchanged.
     */
    suspend fun fetchLocation(priority: Int, ignoreAgeMs: Long?): Location? {
        val result = if (useFusedProvider) {
            requestCurrentLocation(priority)
        } else {
            requestLocationCompat(priority, ignoreAgeMs)
        }
        updateLastLocation(listOfNotNull(result))
        return result
    }

    @SuppressLint("MissingPermission")
    suspend fun requestCurrentLocation(priority: Int): Location? {
        val criteria = buildCriteria(priority)
        // Returns null at once if there is no LocationManager or no enabled provider matches the
        // criteria.
        val provider = locationManagerWrapper.locationManager?.getBestProvider(criteria, true)
            ?: return null
        val deferred = CompletableDeferred<Location?>()
        val cancellationSignal = CancellationSignal()
        // Either cancellation or delivery completes the deferred; complete ignores a second value,
        // so whichever comes first decides the result.
        cancellationSignal.setOnCancelListener { deferred.complete(null) }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val consumer = Consumer<Location?> { location ->
                deferred.complete(location)
            }
            locationManagerWrapper.requestCurrentLocation(
                provider,
                cancellationSignal,
                executor,
                consumer
            )
        } else {
            // Without getCurrentLocation the first location update is taken instead
            val flow = callbackFlow<Location> {
                // trySend does not suspend, so the listener on the main looper never blocks.
                val listener = LocationListener { location -> trySend(location) }
                locationManagerWrapper.locationManager
                    ?.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
                awaitClose { locationManagerWrapper.locationManager?.removeUpdates(listener) }
            }
            // firstOrNull stops after one update, which closes the flow and runs awaitClose to
            // remove the listener; until then this suspends with no time limit.
            deferred.complete(flow.firstOrNull())
        }
        return deferred.await().also { loc -> updateLastLocation(listOfNotNull(loc)) }
    }

    suspend fun flushPendingLocations(timeoutMs: Long): Results<Unit> {
        // With the stub client there is nothing to flush, so success is reported without calling
        // it.
        if (useFusedProvider) return SuccessResult(Unit)
        // A timeout or a failing task is caught here and becomes a failed Results instead of being
        // thrown to the caller.
        val result = runCatching<Unit> {
            val flushTask = context.flushLocations()
            withTimeout(timeoutMs) { flushTask.await() }
        }
        return Results.fromResult(result)
    }

    suspend fun getRecentLocation(maxCacheAgeMs: Long): Location? {
        // With maxCacheAgeMs 60000, a real fix 30 s old is usable, while one 90 s old or a mock
        // one is rejected.
        fun isUsable(location: Location): Boolean {
            return !LocationUtils.isMockLocation(location) &&
                System.currentTimeMillis() - location.time < maxCacheAgeMs
        }

        lastLocation?.takeIf { isUsable(it) }?.let { return it }

        // Only the newest platform fix is checked; if it is mocked or too old, older ones are not
        // tried and the fused client is asked next.
        getAllLastKnownLocations().maxByOrNull { it.time }?.takeIf { isUsable(it) }?.let { location ->
            updateLastLocation(listOfNotNull(location))
            return location
        }

        // The cache age also serves as the wait limit for the fused last location.
        val lastKnown = awaitWithTimeout(context.lastLocation, maxCacheAgeMs, IgnoreTimeoutLambda)
        val location = lastKnown?.takeIf { isUsable(it) }
        updateLastLocation(listOfNotNull(location))
        return location
    }

    @SuppressLint("MissingPermission")
    suspend fun requestLocationCompat(
        priority: Int,
        maxLocationWaitMs: Long?
    ): Location? {
        // Below Android S, one update batch is requested through requestLocationUpdates instead of
        // getCurrentLocation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            val request = LocationRequestConfig(0L, 0f, priority, 0L, 0L, 1, maxLocationWaitMs)
            val flow = callbackFlow<List<Location>> {
                val callback = object : LocationCallback() {
                    override fun onLocationResult(result: LocationResult) {
                        trySend(result.locations)
                    }
                }
                context.requestLocationUpdates(request, callback, Looper.getMainLooper())
                awaitClose { context.removeLocationUpdates(callback) }
            }
            // A batch can hold several fixes; the latest by time is returned, and an absent or
            // empty batch gives null.
            return flow.firstOrNull()?.maxByOrNull { it.time }
        }

        // Missing location permission on this path yields null rather than an exception.
        return try {
            val tokenSource = CancellationTokenSource()
            val task = context.getCurrentLocation(priority, tokenSource.token)
            awaitTask(task, tokenSource)
        } catch (e: SecurityException) {
            null
        }
    }

    @SuppressLint("MissingPermission")
    suspend fun collectLocations(maxWaitMs: Long): List<Location> {
        val lastKnownLocation = awaitWithTimeout(context.lastLocation, maxWaitMs, IgnoreTimeoutLambda)
        // The fused fix comes first, then one fix per platform provider; the list is unsorted and
        // can hold the same fix twice.
        val allLocations = listOfNotNull(lastKnownLocation) + getAllLastKnownLocations()
        updateLastLocation(allLocations)
        return allLocations
    }

    @SuppressLint("MissingPermission")
    fun getAllLastKnownLocations(): List<Location> {
        return runCatching {
            // The set drops repeated provider names and ensures the passive provider appears
            // exactly once.
            val providers = locationManagerWrapper.locationManager?.getAllProviders()
                .orEmpty()
                .toSet() + passiveProvider
            // A provider that throws or has no fix is skipped; with a null manager every lookup is
            // null and the list is empty.
            providers.mapNotNull { provider ->
                runCatching { locationManagerWrapper.locationManager?.getLastKnownLocation(provider) }
                    .getOrNull()
            }
        }.getOrDefault(emptyList())
    }

    fun updateLastLocation(locations: List<Location>) {
        // Empty input leaves the cache untouched.
        val newestLocation = locations.maxByOrNull { it.time } ?: return
        val currentBest = lastLocation
        // Only a strictly newer fix replaces the cache: with a cached time of 1000, a new time of
        // 1000 is ignored and 1500 replaces it.
        if (currentBest == null || newestLocation.time > currentBest.time) {
            lastLocation = newestLocation
        }
    }

    companion object {
        fun buildCriteria(priority: Int): Criteria {
            return Criteria().apply {
                // Any other priority leaves the power requirement at the Criteria default.
                powerRequirement = when (priority) {
                    android.location.LocationRequest.QUALITY_HIGH_ACCURACY -> Criteria.POWER_HIGH
                    android.location.LocationRequest.QUALITY_BALANCED_POWER_ACCURACY -> Criteria.POWER_MEDIUM
                    android.location.LocationRequest.QUALITY_LOW_POWER -> Criteria.POWER_LOW
                    // passive priority
                    105 -> Criteria.NO_REQUIREMENT
                    else -> return@apply
                }
            }
        }
    }
}
