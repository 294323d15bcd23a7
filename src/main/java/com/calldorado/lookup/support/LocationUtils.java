/*
 * Turns platform Location fixes into LookupRecord values and pulls fixes out of a location Intent,
 * dropping any fix flagged as mocked. Both entry points rely on isMockLocation, which uses
 * whichever mock check the running API level offers.
 */
package com.calldorado.lookup.support;

import android.content.Intent;
import android.location.Location;
import android.os.Build;

import com.calldorado.lookup.labels.LookupRecord;
import com.calldorado.lookup.model.clock.TimeFormatter;
import com.google.android.gms.location.LocationResult;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class LocationUtils {
    /**
     * Returns null for a null or mocked fix. Otherwise the record gets 0L first, and j both raw
     * and formatted through TimeFormatter. It also gets the fix's own time and coordinates, and
     * the provider, or empty text if there is none. Each optional measurement the fix lacks
     * becomes null, and vertical accuracy is read only from API 26 on.
     */
    public static final LookupRecord toLocationModel(Location location, long j) {
        if (location == null || isMockLocation(location)) {
            return null;
        }
        String provider = location.getProvider();
        return new LookupRecord(0L, j, location.getTime(), location.getLatitude(), location.getLongitude(), provider == null ? "" : provider, location.hasAltitude() ? Double.valueOf(location.getAltitude()) : null, location.hasBearing() ? Float.valueOf(location.getBearing()) : null, location.hasSpeed() ? Float.valueOf(location.getSpeed()) : null, location.hasAccuracy() ? Float.valueOf(location.getAccuracy()) : null, (Build.VERSION.SDK_INT >= 26) && location.hasVerticalAccuracy() ? Float.valueOf(location.getVerticalAccuracyMeters()) : null, false, TimeFormatter.format(j));
    }

    /**
     * Tries a Play Services LocationResult first, then a single Location under the "location"
     * extra, and otherwise nothing. A LocationResult that cannot be extracted gives an empty list.
     */
    public static final ArrayList extractLocations(Intent intent) {
        List<Location> locations;
        if (LocationResult.hasResult(intent)) {
            LocationResult result = LocationResult.extractResult(intent);
            if (result != null) {
                ArrayList<Location> arrayList = new ArrayList<>();
                for (Location location : CollectionsKt.filterNotNull(result.getLocations())) {
                    if (!isMockLocation(location)) {
                        arrayList.add(location);
                    }
                }
                locations = arrayList;
            } else {
                locations = null;
            }
            if (locations == null) {
                locations = CollectionsKt.emptyList();
            }
        } else if (intent.hasExtra("location")) {
            Location parcelableExtra;
            // The typed getParcelableExtra overload is used from API 33.
            if (Build.VERSION.SDK_INT >= 33) {
                parcelableExtra = intent.getParcelableExtra("location", Location.class);
            } else {
                parcelableExtra = intent.getParcelableExtra("location");
            }
            locations = CollectionsKt.listOfNotNull(parcelableExtra);
        } else {
            locations = CollectionsKt.emptyList();
        }
        // The whole list is filtered for mocks once more into a fresh ArrayList, so callers always
        // get a mutable, possibly empty list. Example: an intent holding only a mocked "location"
        // extra yields an empty list.
        ArrayList arrayList2 = new ArrayList();
        for (Location location : locations) {
            if (!isMockLocation(location)) {
                arrayList2.add(location);
            }
        }
        return arrayList2;
    }

    /**
     * isMock exists from API 31 and older releases use isFromMockProvider; the location must not
     * be null.
     */
    public static final boolean isMockLocation(Location location) {
        return Build.VERSION.SDK_INT >= 31 ? location.isMock() : location.isFromMockProvider();
    }
}
