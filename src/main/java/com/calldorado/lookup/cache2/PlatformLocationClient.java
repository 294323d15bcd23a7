/*
 * Thin wrapper over the Android LocationManager that requests updates, removes them and fetches
 * the current location, each by provider name. Every method tolerates a null manager. Requests and
 * removals then do nothing, while a current-location request cancels the caller's signal instead.
 */
package com.calldorado.lookup.cache2;

import android.app.PendingIntent;
import android.location.LocationManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.calldorado.lookup.location.provider.reflect.api.LocationClientMarker;

import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

import kotlin.ranges.RangesKt;

public final class PlatformLocationClient implements LocationClientMarker {
    public final LocationManager locationManager;

    public PlatformLocationClient(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    public final void requestUpdates(String provider, long minTimeMs, float minDistance, PendingIntent pendingIntent) {
        LocationManager locationManager = this.locationManager;
        if (locationManager != null) {
            // Below Android O the update interval is raised to a fixed minimum
            if (!(Build.VERSION.SDK_INT >= 26)) {
                // Worked example: 1000 ms becomes 3887167 ms, while 5000000 ms passes unchanged.
                // On API 26 and above the caller's value is used as given.
                minTimeMs = RangesKt.coerceAtLeast(minTimeMs, 3887167L);
            }
            locationManager.requestLocationUpdates(provider, minTimeMs, minDistance, pendingIntent);
        }
    }

    public final void removeUpdates(PendingIntent pendingIntent) {
        LocationManager locationManager = this.locationManager;
        if (locationManager != null) {
            locationManager.removeUpdates(pendingIntent);
        }
    }

    public final void requestCurrentLocation(String provider, CancellationSignal cancellationSignal, ExecutorService executorService, Consumer consumer) {
        LocationManager locationManager = this.locationManager;
        if (locationManager == null) {
            // With no manager the consumer is never called, so cancelling the signal is the only
            // outcome the caller sees.
            cancellationSignal.cancel();
        } else {
            // The platform getCurrentLocation call requires API level 30 or higher, and callers
            // must ensure that level.
            locationManager.getCurrentLocation(provider, cancellationSignal, executorService, consumer);
        }
    }
}
