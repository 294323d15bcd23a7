/*
 * Implements LocationClient by forwarding each call to a FusedLocationProviderClient and returning
 * its Task without waiting on it, so results and failures reach callers only through that Task.
 * The two request methods turn a LocationRequestConfig into a LocationRequest the same way and
 * differ only in delivery: to a PendingIntent, or to a ChannelLocationCallback on a given Looper.
 * Removing updates takes the PendingIntent or callback that was registered.
 */
package com.calldorado.lookup.location.fused;

import android.app.PendingIntent;
import android.os.Looper;

import com.calldorado.lookup.cache2.LocationClient;
import com.calldorado.lookup.tracking.config.LocationRequestConfig;
import com.calldorado.lookup.location3.ChannelLocationCallback;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

public final class FusedLocationClientAdapter implements LocationClient {

    public final FusedLocationProviderClient client;

    public FusedLocationClientAdapter(FusedLocationProviderClient client) {
        this.client = client;
    }

    @Override
    public final Task removeLocationUpdatesCallback(ChannelLocationCallback callback) {
        return client.removeLocationUpdates(callback);
    }

    @Override
    public final Task getCurrentLocation(int p, CancellationToken cancellationToken) {
        return client.getCurrentLocation(p, cancellationToken);
    }

    @Override
    public final Task flushLocations() {
        return client.flushLocations();
    }

    @Override
    public final Task getLastLocation() {
        return client.getLastLocation();
    }

    @Override
    public final Task requestUpdates(LocationRequestConfig config, PendingIntent intent) {
            // The builder starts from intervalMillis, then intervalMillis, priority,
            // maxUpdateDelayMillis, minUpdateIntervalMillis and minUpdateDistanceMeters go to its
            // chained calls in that order; requestLocationUpdatesWithLooper repeats this mapping,
            // so a change here must be made there too.
            LocationRequest.Builder builder = new LocationRequest.Builder(config.intervalMillis)
                    .d(config.intervalMillis)
                    .i(config.priority)
                    .h(config.maxUpdateDelayMillis)
                    .j(config.minUpdateIntervalMillis)
                    .f(config.minUpdateDistanceMeters);
            Number duration = config.durationMillis;
            // durationMillis and maxUpdates are optional, and a null skips the matching builder
            // call entirely.
            if (duration != null) {
                builder.b(duration.longValue());
            }
            Number max = config.maxUpdates;
            if (max != null) {
                // intValue truncates, so a maxUpdates of 2.9 passes 2, and a Long beyond the int
                // range wraps.
                builder.g(max.intValue());
            }
            return client.requestLocationUpdates(builder.build(), intent);
    }
    @Override
    public final Task removeLocationUpdates(PendingIntent pendingIntent) {
        FusedLocationProviderClient fusedClient = client;
        Task<Void> task = fusedClient.removeLocationUpdates(pendingIntent);
        return task;
    }

    @Override
    public final Task requestLocationUpdatesWithLooper(LocationRequestConfig config, ChannelLocationCallback callback, Looper looper) {
        FusedLocationProviderClient fusedClient = client;
        LocationRequest.Builder builder2 = new LocationRequest.Builder(config.intervalMillis).d(config.intervalMillis).i(config.priority).h(config.maxUpdateDelayMillis).j(config.minUpdateIntervalMillis).f(config.minUpdateDistanceMeters);
        Number duration = config.durationMillis;
        if (duration != null) {
            // As in requestUpdates, a null optional field skips its builder call, and longValue or
            // intValue drop any fractional part.
            builder2.b(duration.longValue());
        }
        Number max = config.maxUpdates;
        if (max != null) {
            builder2.g(max.intValue());
        }
        Task<Void> task = fusedClient.requestLocationUpdates(builder2.build(), callback, looper);
        return task;
    }
}
