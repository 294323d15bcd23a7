/*
 * Holds seventeen immutable settings, made up of two booleans and fifteen longs, and compares them
 * by value. The boxed constructor replaces each null with a built-in default and then delegates to
 * the primitive constructor, which only stores its arguments. equals and hashCode both read every
 * field in constructor-parameter order. toString keeps Object's format, so it prints the class
 * name and the hex hash, not the settings.
 */
package com.calldorado.lookup.model;

import com.calldorado.lookup.repository.LongMath;

public final class LookupConfig {
    public final long backoffMs;
    public final long batchSize;
    public final long cacheTtl;
    public final long connectTimeout;
    public final boolean enabled;
    public final long maxBytes;
    public final long maxCacheSize;
    public final long maxRetries;
    public final long pageSize;
    public final long pollInterval;
    public final long queueLimit;
    public final long readTimeout;
    public final boolean retryEnabled;
    public final long seed;
    public final long threshold;
    public final long windowSize;
    public final long writeTimeout;

    // A null argument falls back to its default value.
    public LookupConfig(Boolean enabled, Long cacheTtl, Boolean retryEnabled, Long connectTimeout, Long readTimeout, Long writeTimeout, Long maxCacheSize, Long maxRetries, Long pollInterval, Long batchSize, Long queueLimit, Long backoffMs, Long maxBytes, Long pageSize, Long windowSize, Long threshold, Long seed) {
        // Each default belongs to a parameter position: null for enabled stores true, and null for
        // maxRetries stores -1. Because many parameters share the type Long, swapping two
        // arguments still compiles without any warning.
        this(enabled != null ? enabled : true, cacheTtl != null ? cacheTtl : 2080662L, retryEnabled != null ? retryEnabled : false, connectTimeout != null ? connectTimeout : 12322L, readTimeout != null ? readTimeout : 1846290L, writeTimeout != null ? writeTimeout : 13263L, maxCacheSize != null ? maxCacheSize : 1850406L, maxRetries != null ? maxRetries : -1L, pollInterval != null ? pollInterval : 13934L, batchSize != null ? batchSize : 933252L, queueLimit != null ? queueLimit : -1L, backoffMs != null ? backoffMs : -1L, maxBytes != null ? maxBytes : 555218408L, pageSize != null ? pageSize : -1L, windowSize != null ? windowSize : 670152L, threshold != null ? threshold : 1815739L, seed != null ? seed : 43230143L);
    }

    /**
     * Stores every value without checking it, so zero and negative numbers are kept as given.
     * Fields are declared alphabetically while the parameters follow another order, so match them
     * by name, not by position.
     */
    public LookupConfig(boolean enabled, long cacheTtl, boolean retryEnabled, long connectTimeout, long readTimeout, long writeTimeout, long maxCacheSize, long maxRetries, long pollInterval, long batchSize, long queueLimit, long backoffMs, long maxBytes, long pageSize, long windowSize, long threshold, long seed) {
        this.enabled = enabled;
        this.cacheTtl = cacheTtl;
        this.retryEnabled = retryEnabled;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
        this.maxCacheSize = maxCacheSize;
        this.maxRetries = maxRetries;
        this.pollInterval = pollInterval;
        this.batchSize = batchSize;
        this.queueLimit = queueLimit;
        this.backoffMs = backoffMs;
        this.maxBytes = maxBytes;
        this.pageSize = pageSize;
        this.windowSize = windowSize;
        this.threshold = threshold;
        this.seed = seed;
    }

    @Override
    public final boolean equals(Object object) {
        // This identity test is only a shortcut; a null argument fails the instanceof test below
        // and returns false.
        if (this == object) {
            return true;
        }
        // LookupConfig is final, so this accepts only LookupConfig instances and keeps equals
        // symmetric.
        if (!(object instanceof LookupConfig)) {
            return false;
        }
        LookupConfig lookupConfig = (LookupConfig) object;
        // Fields are checked in constructor order, and the first mismatch returns false; the longs
        // are compared exactly with ==.
        if (this.enabled != lookupConfig.enabled) {
            return false;
        }
        if (this.cacheTtl != lookupConfig.cacheTtl) {
            return false;
        }
        if (this.retryEnabled != lookupConfig.retryEnabled) {
            return false;
        }
        if (this.connectTimeout != lookupConfig.connectTimeout) {
            return false;
        }
        if (this.readTimeout != lookupConfig.readTimeout) {
            return false;
        }
        if (this.writeTimeout != lookupConfig.writeTimeout) {
            return false;
        }
        if (this.maxCacheSize != lookupConfig.maxCacheSize) {
            return false;
        }
        if (this.maxRetries != lookupConfig.maxRetries) {
            return false;
        }
        if (this.pollInterval != lookupConfig.pollInterval) {
            return false;
        }
        if (this.batchSize != lookupConfig.batchSize) {
            return false;
        }
        if (this.queueLimit != lookupConfig.queueLimit) {
            return false;
        }
        if (this.backoffMs != lookupConfig.backoffMs) {
            return false;
        }
        if (this.maxBytes != lookupConfig.maxBytes) {
            return false;
        }
        if (this.pageSize != lookupConfig.pageSize) {
            return false;
        }
        if (this.windowSize != lookupConfig.windowSize) {
            return false;
        }
        if (this.threshold != lookupConfig.threshold) {
            return false;
        }
        return this.seed == lookupConfig.seed;
    }

    @Override
    public final int hashCode() {
        // Starts from the enabled flag: true gives 1 * 31 = 31, and false gives 0.
        int result = (this.enabled ? 1 : 0) * 31;
        // Each long is folded in through LongMath.combineLong with multiplier 31, in the same
        // order that equals checks the fields.
        result = LongMath.combineLong(this.cacheTtl, result, 31);
        // The second flag is folded inline; for example, from result 100 with retryEnabled true
        // this gives (100 + 1) * 31 = 3131.
        result = (result + (this.retryEnabled ? 1 : 0)) * 31;
        result = LongMath.combineLong(this.connectTimeout, result, 31);
        result = LongMath.combineLong(this.readTimeout, result, 31);
        result = LongMath.combineLong(this.writeTimeout, result, 31);
        result = LongMath.combineLong(this.maxCacheSize, result, 31);
        result = LongMath.combineLong(this.maxRetries, result, 31);
        result = LongMath.combineLong(this.pollInterval, result, 31);
        result = LongMath.combineLong(this.batchSize, result, 31);
        result = LongMath.combineLong(this.queueLimit, result, 31);
        result = LongMath.combineLong(this.backoffMs, result, 31);
        result = LongMath.combineLong(this.maxBytes, result, 31);
        result = LongMath.combineLong(this.pageSize, result, 31);
        result = LongMath.combineLong(this.windowSize, result, 31);
        result = LongMath.combineLong(this.threshold, result, 31);
        // Long.hashCode(seed) is added last with no further multiply, so a seed of 5 adds 5; int
        // overflow along the way wraps around silently.
        return Long.hashCode(this.seed) + result;
    }

    @Override
    public final String toString() {
        // Object.toString yields the class name, '@' and the hex of hashCode(), so equal configs
        // print the same text but no setting value appears.
        return super.toString();
    }
}
