package com.calldorado.lookup.config.app.meta.info;

/**
 * App section of the SDK config snapshot (CellRecord.metadata); the last field is the host package.
 */
public final class AppMetadata {
    public final boolean enabled;
    public final long max;
    public final long cacheTime;
    public final long intervalDistance;
    public final int intervalAccuracy;
    public final long timeout;
    public final long cellMaxSize;
    public final long cellMaxAgeHours;
    public final int maxGapMeters;
    public final String startWindow;
    public final String packageName;

    /** Null arguments take the defaults: enabled, zero, or null text. */
    public AppMetadata(Boolean enabled, Long max, Long cacheTime, Long intervalDistance, Integer intervalAccuracy, Long timeout, Long cellMaxSize, Long cellMaxAgeHours, Integer maxGapMeters, String startWindow, String packageName) {
        this(enabled != null ? enabled : true, max != null ? max : 0L, cacheTime != null ? cacheTime : 0L, intervalDistance != null ? intervalDistance : 0L, intervalAccuracy != null ? intervalAccuracy : 0, timeout != null ? timeout : 0L, cellMaxSize != null ? cellMaxSize : 0L, cellMaxAgeHours != null ? cellMaxAgeHours : 0L, maxGapMeters != null ? maxGapMeters : 0, startWindow, packageName);
    }

    public AppMetadata(boolean enabled, long max, long cacheTime, long intervalDistance, int intervalAccuracy, long timeout, long cellMaxSize, long cellMaxAgeHours, int maxGapMeters, String startWindow, String packageName) {
        this.enabled = enabled;
        this.max = max;
        this.cacheTime = cacheTime;
        this.intervalDistance = intervalDistance;
        this.intervalAccuracy = intervalAccuracy;
        this.timeout = timeout;
        this.cellMaxSize = cellMaxSize;
        this.cellMaxAgeHours = cellMaxAgeHours;
        this.maxGapMeters = maxGapMeters;
        this.startWindow = startWindow;
        this.packageName = packageName;
    }
}
