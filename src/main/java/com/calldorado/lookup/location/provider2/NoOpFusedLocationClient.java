/*
 * Stands in for a location client and does no location work at all. Each of the seven
 * LocationClient methods ignores its arguments and returns Tasks.forResult(null). That is a task
 * already completed successfully with a null result, so callers that await it or attach listeners
 * continue at once. No updates are requested or removed, and no callback or PendingIntent is ever
 * invoked.
 */
package com.calldorado.lookup.location.provider2;

import android.app.PendingIntent;
import android.os.Looper;

import com.calldorado.lookup.cache2.LocationClient;
import com.calldorado.lookup.location.updates.LocationRequestConfig;
import com.calldorado.lookup.location3.ChannelLocationCallback;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class NoOpFusedLocationClient implements LocationClient {
   @Override
   public final Task requestLocationUpdates(LocationRequestConfig config, PendingIntent intent) {
      return Tasks.forResult(null);
   }

   @Override
   public final Task removeLocationUpdates(ChannelLocationCallback callback) {
      return Tasks.forResult(null);
   }

   @Override
   public final Task requestLocationUpdates(LocationRequestConfig config, ChannelLocationCallback callback, Looper looper) {
      return Tasks.forResult(null);
   }

   @Override
   public final Task flushLocations() {
      return Tasks.forResult(null);
   }

   @Override
   public final Task getCurrentLocation(int priority, CancellationToken token) {
      return Tasks.forResult(null);
   }

   @Override
   public final Task getLastLocation() {
      return Tasks.forResult(null);
   }

   @Override
   public final Task removeLocationUpdates(PendingIntent intent) {
      return Tasks.forResult(null);
   }
}
