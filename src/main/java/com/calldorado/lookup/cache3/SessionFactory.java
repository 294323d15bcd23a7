package com.calldorado.lookup.cache3;

import kotlin.jvm.functions.Function1;

import com.calldorado.lookup.c.session.Interval;
import com.calldorado.lookup.model.clock.TimeFormatter;
import com.calldorado.lookup.fetch.cache.policy.config.CacheConfig;

public abstract class SessionFactory {
    public static RefreshingCache create(long id, long period, boolean enabled, boolean persisted, CacheConfig cacheConfig, Function1 callback) {
        RefreshingCache refreshingCache = new RefreshingCache(id, period, persisted, enabled, cacheConfig, callback);
        Interval interval = (Interval) refreshingCache.store.findByKey(id);
        if (interval == null) {
            long currentTimeMillis = System.currentTimeMillis();
            interval = new Interval(id, currentTimeMillis, currentTimeMillis, persisted, TimeFormatter.format(currentTimeMillis));
            refreshingCache.store.insert(interval);
        }
        refreshingCache.cachedEntry = interval;
        return refreshingCache;
    }
}
