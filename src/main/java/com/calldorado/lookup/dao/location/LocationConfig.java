package com.calldorado.lookup.dao.location;

/**
 * Location section of the SDK config snapshot (CellRecord.location).
 */
public final class LocationConfig {
    public final boolean enabled;
    public final long max;
    public final boolean collectorEnabled;
    public final long intervalDistance;
    public final long intervalAccuracy;
    public final long timeout;
    public final float cellMaxSize;
    public final int cellMaxAgeHours;
    public final long maxGapMeters;
    public final long startWindow;
    public final Integer continueCount;
    public final Long fileSize;
    public final long fileLines;
    public final float fileDate;
    public final long logsEnabled;
    public final float maxLines;
    public final long retentionDays;
    public final int maxSizeMb;
    public final boolean requestEnabled;
    public final long period;
    public final long accuracy;
    public final int priority;
    public final long maxCount;

    /** Null arguments take the defaults: enabled, zero, or null text. */
    public LocationConfig(Boolean enabled, Long max, Boolean collectorEnabled, Long intervalDistance, Long intervalAccuracy, Long timeout, Float cellMaxSize, Integer cellMaxAgeHours, Long maxGapMeters, Long startWindow, Integer continueCount, Long fileSize, Long fileLines, Float fileDate, Long logsEnabled, Float maxLines, Long retentionDays, Integer maxSizeMb, Boolean requestEnabled, Long period, Long accuracy, Integer priority, Long maxCount) {
        this(enabled != null ? enabled : true, max != null ? max : 0L, collectorEnabled != null ? collectorEnabled : false, intervalDistance != null ? intervalDistance : 0L, intervalAccuracy != null ? intervalAccuracy : 0L, timeout != null ? timeout : 0L, cellMaxSize != null ? cellMaxSize : 0f, cellMaxAgeHours != null ? cellMaxAgeHours : 0, maxGapMeters != null ? maxGapMeters : 0L, startWindow != null ? startWindow : 0L, continueCount, fileSize, fileLines != null ? fileLines : 0L, fileDate != null ? fileDate : 0f, logsEnabled != null ? logsEnabled : 0L, maxLines != null ? maxLines : 0f, retentionDays != null ? retentionDays : 0L, maxSizeMb != null ? maxSizeMb : 0, requestEnabled != null ? requestEnabled : false, period != null ? period : 0L, accuracy != null ? accuracy : 0L, priority != null ? priority : 0, maxCount != null ? maxCount : 0L);
    }

    public LocationConfig(boolean enabled, long max, boolean collectorEnabled, long intervalDistance, long intervalAccuracy, long timeout, float cellMaxSize, int cellMaxAgeHours, long maxGapMeters, long startWindow, Integer continueCount, Long fileSize, long fileLines, float fileDate, long logsEnabled, float maxLines, long retentionDays, int maxSizeMb, boolean requestEnabled, long period, long accuracy, int priority, long maxCount) {
        this.enabled = enabled;
        this.max = max;
        this.collectorEnabled = collectorEnabled;
        this.intervalDistance = intervalDistance;
        this.intervalAccuracy = intervalAccuracy;
        this.timeout = timeout;
        this.cellMaxSize = cellMaxSize;
        this.cellMaxAgeHours = cellMaxAgeHours;
        this.maxGapMeters = maxGapMeters;
        this.startWindow = startWindow;
        this.continueCount = continueCount;
        this.fileSize = fileSize;
        this.fileLines = fileLines;
        this.fileDate = fileDate;
        this.logsEnabled = logsEnabled;
        this.maxLines = maxLines;
        this.retentionDays = retentionDays;
        this.maxSizeMb = maxSizeMb;
        this.requestEnabled = requestEnabled;
        this.period = period;
        this.accuracy = accuracy;
        this.priority = priority;
        this.maxCount = maxCount;
    }
}
