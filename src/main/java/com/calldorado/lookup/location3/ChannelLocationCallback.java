/*
 * Play services LocationCallback that passes each batch of locations to the channel given at
 * construction.
 */
package com.calldorado.lookup.location3;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.Collection;

import kotlinx.coroutines.channels.t;
import kotlinx.coroutines.channels.z;

public final class ChannelLocationCallback extends LocationCallback {
   public final t channel;

   public ChannelLocationCallback(t channel) {
      this.channel = channel;
   }

   @Override
   public final void onLocationResult(LocationResult result) {
      Collection locations = result.getLocations();
      // A null or empty location list sends nothing to the channel.
      if (locations == null) {
         return;
      }

      if (!locations.isEmpty()) {
         // The batch goes to s as one Collection rather than location by location; a j.c_2 result
         // from s leads to z being called on the channel with j.e of that result.
         Object sendResult = this.channel.s(locations);

         z sendChannel = this.channel;
         if (sendResult instanceof kotlinx.coroutines.channels.j.c_2) {
            sendChannel.z(kotlinx.coroutines.channels.j.e(sendResult));
         }
      }

   }
}
