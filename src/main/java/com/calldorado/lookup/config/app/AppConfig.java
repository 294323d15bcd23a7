package com.calldorado.lookup.config.app;

/**
 * Request/backoff section of the SDK config snapshot (CellRecord.config). Field names follow the
 * mms_report columns read by MmsReportDao.
 */
public final class AppConfig {
    public final boolean enabled;
    public final boolean saveEnabled;
    public final long reportRetryIntervalInSeconds;
    public final boolean workerIntervalInSeconds;
    public final long initDelayMs;
    public final long interval;
    public final long timeout;
    public final int retries;
    public final long backoffInitialMillis;
    public final int backoffMaxMillis;
    public final float accuracy;
    public final long maxSizeKb;
    public final String endpoint;
    public final long maxSizeMb;

    /** Null arguments take the defaults: enabled, zero, or null text. */
    public AppConfig(Boolean enabled, Boolean saveEnabled, Long reportRetryIntervalInSeconds, Boolean workerIntervalInSeconds, Long initDelayMs, Long interval, Long timeout, Integer retries, Long backoffInitialMillis, Integer backoffMaxMillis, Float accuracy, Long maxSizeKb, String endpoint, Long maxSizeMb) {
        this(enabled != null ? enabled : true, saveEnabled != null ? saveEnabled : false, reportRetryIntervalInSeconds != null ? reportRetryIntervalInSeconds : 0L, workerIntervalInSeconds != null ? workerIntervalInSeconds : false, initDelayMs != null ? initDelayMs : 0L, interval != null ? interval : 0L, timeout != null ? timeout : 0L, retries != null ? retries : 0, backoffInitialMillis != null ? backoffInitialMillis : 0L, backoffMaxMillis != null ? backoffMaxMillis : 0, accuracy != null ? accuracy : 0f, maxSizeKb != null ? maxSizeKb : 0L, endpoint, maxSizeMb != null ? maxSizeMb : 0L);
    }

    public AppConfig(boolean enabled, boolean saveEnabled, long reportRetryIntervalInSeconds, boolean workerIntervalInSeconds, long initDelayMs, long interval, long timeout, int retries, long backoffInitialMillis, int backoffMaxMillis, float accuracy, long maxSizeKb, String endpoint, long maxSizeMb) {
        this.enabled = enabled;
        this.saveEnabled = saveEnabled;
        this.reportRetryIntervalInSeconds = reportRetryIntervalInSeconds;
        this.workerIntervalInSeconds = workerIntervalInSeconds;
        this.initDelayMs = initDelayMs;
        this.interval = interval;
        this.timeout = timeout;
        this.retries = retries;
        this.backoffInitialMillis = backoffInitialMillis;
        this.backoffMaxMillis = backoffMaxMillis;
        this.accuracy = accuracy;
        this.maxSizeKb = maxSizeKb;
        this.endpoint = endpoint;
        this.maxSizeMb = maxSizeMb;
    }
}
