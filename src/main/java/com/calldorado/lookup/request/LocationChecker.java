/*
 * Decides whether a location-based step may run. Either location permission must be granted, and
 * the first record that the lookups DAO returns for status 1 must not be too old.
 */
package com.calldorado.lookup.request;

import android.content.Context;

import com.calldorado.lookup.assets.data.remote.config.CacheConfig;
import com.calldorado.lookup.device.tasks.Executor2;
import com.calldorado.lookup.labels.LookupRecord;
import com.calldorado.lookup.location.SettingsRepository;
import com.calldorado.lookup.scan.SystemCompat;

import kotlin.collections.CollectionsKt;

public final class LocationChecker {
    public final Context context;
    public final CacheConfig store;
    public final Executor2 settings;

    public LocationChecker(Context context, CacheConfig cacheConfig, Executor2 executor2) {
        this.context = context;
        this.store = cacheConfig;
        this.settings = executor2;
    }

    // True when a location permission is granted and the first status-1 record is recent enough.
    public final boolean hasLocationPermission() {
        Context context = this.context;
        boolean granted = true;
        if (!SystemCompat.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION") && !SystemCompat.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
            granted = false;
        }
        boolean result = false;
        if (granted) {
            // The store is cast to SettingsRepository, so any other CacheConfig implementation
            // fails here with a ClassCastException; an empty result list gives null and thus
            // false.
            LookupRecord latest = (LookupRecord) CollectionsKt.firstOrNull(((SettingsRepository) this.store).store.getLookups().dao.findByStatus(1));
            // The test is false once now minus expiresAt reaches 173071590 ms; for example, a
            // difference of 1000 ms passes.
            if (!(latest == null || System.currentTimeMillis() - latest.expiresAt >= 173071590)) {
                result = true;
            }
            return result;
        }
        return false;
    }
}
