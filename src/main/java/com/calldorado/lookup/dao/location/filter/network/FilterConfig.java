package com.calldorado.lookup.dao.location.filter.network;

/**
 * Network-state section of the SDK config snapshot (CellRecord.network).
 */
public final class FilterConfig {
    public final boolean enabled;
    public final int cacheMax;
    public final String distanceMaxMeters;
    public final long timeMaxMillis;

    /** Null arguments take the defaults: enabled, zero, or null text. */
    public FilterConfig(Boolean enabled, Integer cacheMax, String distanceMaxMeters, Long timeMaxMillis) {
        this(enabled != null ? enabled : true, cacheMax != null ? cacheMax : 0, distanceMaxMeters, timeMaxMillis != null ? timeMaxMillis : 0L);
    }

    public FilterConfig(boolean enabled, int cacheMax, String distanceMaxMeters, long timeMaxMillis) {
        this.enabled = enabled;
        this.cacheMax = cacheMax;
        this.distanceMaxMeters = distanceMaxMeters;
        this.timeMaxMillis = timeMaxMillis;
    }
}
