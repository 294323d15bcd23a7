/*
 * Builds a LocationRequestConfig from a LocationConfig, choosing interval and fastest by API
 * level. On API 26 and above they come from the V26 fields, and below 26 from the legacy fields.
 * Displacement comes from minDisplacement and priority from priority.
 */
package com.calldorado.lookup.location.provider;

import android.os.Build;

import com.calldorado.lookup.dao.location.LocationConfig;
import com.calldorado.lookup.reminder.request.LocationRequestConfig;

public abstract class LocationRequestMapper {
    public static LocationRequestConfig mapSettings(LocationConfig config) {
        LocationRequestConfig base;
        long interval;
        long fastest;
        int priority;
        if (Build.VERSION.SDK_INT >= 26) {
            LocationRequestConfig created = new LocationRequestConfig(config.interval, config.displacement, config.priorityLevel, config.fastest, config.maxWaitMs, config.numUpdates, config.expirationMs);
            interval = config.intervalV26;
            base = created;
            fastest = config.fastestV26;
            priority = config.priority;
        } else {
            LocationRequestConfig created = new LocationRequestConfig(config.interval, config.displacement, config.priorityLevel, config.fastest, config.maxWaitMs, config.numUpdates, config.expirationMs);
            interval = config.intervalLegacy;
            base = created;
            fastest = config.fastestLegacy;
            priority = config.priority;
        }
        // Only maxWaitMs, numUpdates and expirationMs are read from the intermediate config. Its
        // other fields are discarded.
        return new LocationRequestConfig(interval, config.minDisplacement, priority, fastest, base.maxWaitMs, base.numUpdates, base.expirationMs);
    }
}
