/*
 * Declares the location operations the rest of the code calls, and each one returns a Play
 * services Task. LocationClientFactory picks the implementation: a fused client adapter, a
 * reflective client or a no-op client.
 */
package com.calldorado.lookup.cache2;

import android.app.PendingIntent;
import android.os.Looper;

import com.calldorado.lookup.reminder.request.LocationRequestConfig;
import com.calldorado.lookup.location3.ChannelLocationCallback;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

public interface LocationClient {
    Task flushLocations();

    Task getCurrentLocation(int i, CancellationToken cancellationToken);

    Task getLastLocation();

    Task removeLocationUpdates(PendingIntent pendingIntent);

    Task requestCallbackUpdates(ChannelLocationCallback channelLocationCallback);

    Task requestLooperUpdates(LocationRequestConfig locationRequestConfig, ChannelLocationCallback channelLocationCallback, Looper looper);

    Task requestUpdates(LocationRequestConfig locationRequestConfig, PendingIntent pendingIntent);
}
