/*
 * Returns a "file_already_downloaded" metric for the given event when the network monitor reports
 * a suitable connection, and null otherwise.
 */
package com.calldorado.lookup.usage.events.download

import android.net.ConnectivityManager
import com.calldorado.lookup.model.BatteryMetric
import com.calldorado.lookup.model.SizeKey

class FileDownloadedLambda internal constructor(private val owner: DownloadCache, private val event: SizeKey) {

    suspend operator fun invoke() = (owner.networkMonitor.run {
        // If mobilePolicy returns true, any connected active network counts, and a missing active
        // network counts as not connected; otherwise only a connected mobile network counts.
        if (mobilePolicy.invoke()) {
            activeNetworkInfo?.connected ?: false
        } else hasConnectedNetworkOfType(ConnectivityManager.TYPE_MOBILE)
    }).takeIf { it }?.let {
        BatteryMetric(
                name = "file_already_downloaded",
                startTimestamp = System.currentTimeMillis(),
                stopTimestamp = System.currentTimeMillis(),
                event = this.event
        )
    }
}
