/*
 * Chooses the LocationClient implementation for a context. If the Play services check fails, it
 * returns a no-op client. Otherwise it gets the fused provider client and wraps it in an adapter.
 * If linking against that client fails, it falls back to the reflective client with a fresh
 * ReminderConfig.
 */
package com.calldorado.lookup.cache2;

import android.content.Context;

import com.calldorado.lookup.location.fused.FusedLocationClientAdapter;
import com.calldorado.lookup.location.provider.reflect.ReflectiveLocationClient;
import com.calldorado.lookup.reminder.ReminderConfig;
import com.calldorado.lookup.location.provider2.NoOpFusedLocationClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

public abstract class LocationClientFactory {
    public static LocationClient createClient(Context context) {
        final ReminderConfig config = new ReminderConfig();

        // PlayServicesCheck.invoke returns a boxed Boolean, which is unboxed before it is tested.
        if (!((Boolean) new PlayServicesCheck(context).invoke()).booleanValue()) {
            return new NoOpFusedLocationClient();
        } else {
            FusedLocationProviderClient client;
            try {
                client = LocationServices.getFusedLocationProviderClient(context);
                // Because flushLocations is called inside the try, an IncompatibleClassChangeError
                // from this call also leads to the reflective fallback. The Task it returns is
                // discarded.
                client.flushLocations();
                return new FusedLocationClientAdapter(client);
            } catch (IncompatibleClassChangeError unused) {
                // Falls back to reflective calls when the linked client API does not match
                return new ReflectiveLocationClient(context, config);
            }
        }
    }
}
