/*
 * Reads location fixes from an intent, converts each with one shared timestamp, and hands the
 * non-empty batch to the token DAO of the SDK's settings store.
 */
package com.calldorado.lookup.locations

import android.content.Intent
import com.calldorado.lookup.core.status.result.outcome.getOrThrow
import com.calldorado.lookup.model4.SdkInitializer
import com.calldorado.lookup.receiver.IntentDispatchReceiver
import com.calldorado.lookup.support.LocationUtils
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Stores the location fixes of a location-update intent in the types table. */
class PendingIntentHandler(
    private val receiver: IntentDispatchReceiver,
    private val intent: Intent,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Taken once so every fix of this intent gets the same timestamp.
        val now = System.currentTimeMillis()
        val records = LocationUtils.extractLocations(intent)
            .mapNotNull { LocationUtils.toLocationModel(it as android.location.Location, now) }
        // Nothing to store: return before the SDK instance is fetched or created.
        if (records.isEmpty()) return
        val sdk = SdkInitializer().getOrCreate(receiver.context)
        val settings = getOrThrow(sdk.factory.state())
        settings.store.getTokenDao().findByIds(records)
    }
}
