/*
 * Builds a RefreshingCache and makes sure an Interval exists for its id before handing it out. The
 * cache's store is searched by id. When nothing is found, a new Interval stamped with the current
 * time is inserted. The found or new Interval then becomes the cache's cachedEntry, so cachedEntry
 * is never null when create returns.
 */
package com.calldorado.lookup.cache3;

import kotlin.jvm.functions.Function1;

import com.calldorado.lookup.c.session.Interval;
import com.calldorado.lookup.model.clock.TimeFormatter;
import com.calldorado.lookup.fetch.cache.policy.config.CacheConfig;

public abstract class SessionFactory {
    public static RefreshingCache create(long id, long period, boolean enabled, boolean persisted, CacheConfig cacheConfig, Object callback) {
        // The callback is a suspend () -> Unit (a Function1 on the JVM); Kotlin callers pass it as one.
        RefreshingCache refreshingCache = new RefreshingCache(id, period, persisted, enabled, cacheConfig, (Function1) callback);
        Interval interval = (Interval) refreshingCache.store.findByKey(id);
        if (interval == null) {
            // The clock is read once, so both time fields and the formatted text of a new Interval
            // describe the same instant.
            long currentTimeMillis = System.currentTimeMillis();
            interval = new Interval(id, currentTimeMillis, currentTimeMillis, persisted, TimeFormatter.format(currentTimeMillis));
            refreshingCache.store.insert(interval);
        }
        refreshingCache.cachedEntry = interval;
        return refreshingCache;
    }
}
