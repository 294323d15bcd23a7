/*
 * Android LocationListener that forwards each location update to the channel given at
 * construction. The provider enable, disable and status callbacks do nothing.
 */
package com.calldorado.lookup.location3;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import kotlinx.coroutines.channels.t;

public final class ChannelLocationListener implements LocationListener {
   public final t channel;

   public ChannelLocationListener(t channel) {
      this.channel = channel;
   }

   @Override
   public final void onLocationChanged(Location location) {
      // Sends one Location per call, unlike ChannelLocationCallback, which sends a whole list at
      // once.
      this.channel.s(location);
   }

   @Override
   public final void onProviderDisabled(String provider) {
   }

   @Override
   public final void onProviderEnabled(String provider) {
   }

   @Override
   public final void onStatusChanged(String provider, int status, Bundle extras) {
   }
}
