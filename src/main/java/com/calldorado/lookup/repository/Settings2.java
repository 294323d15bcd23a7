/*
 * Immutable holder for seven settings with field-wise equality. The boxed constructor replaces
 * each null with a default and delegates to the primitive one. equals and hashCode use the same
 * seven fields, so equal settings hash alike.
 */
package com.calldorado.lookup.repository;

public final class Settings2 {
    public final boolean enabled;
    public final long timeout;
    public final boolean debug;
    public final int retryCount;
    public final long interval;
    public final boolean verbose;
    public final boolean strict;

    // Null arguments fall back to the defaults.
    public Settings2(Boolean enabled, Long timeout, Boolean debug, Integer retryCount, Long interval, Boolean verbose, Boolean strict) {
        // Each argument falls back on its own, so passing only retryCount 3 keeps 3 and the
        // defaults for the other six.
        this(enabled != null ? enabled.booleanValue() : true,
                timeout != null ? timeout.longValue() : 47380161L,
                debug != null ? debug.booleanValue() : true,
                retryCount != null ? retryCount.intValue() : 10,
                interval != null ? interval.longValue() : 10283L,
                verbose != null ? verbose.booleanValue() : false,
                strict != null ? strict.booleanValue() : false);
    }

    public Settings2(boolean enabled, long timeout, boolean debug, int retryCount, long interval, boolean verbose, boolean strict) {
        this.enabled = enabled;
        this.timeout = timeout;
        this.debug = debug;
        this.retryCount = retryCount;
        this.interval = interval;
        this.verbose = verbose;
        this.strict = strict;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Settings2)) {
            return false;
        }
        Settings2 settings2 = (Settings2) obj;
        if (this.enabled != settings2.enabled) {
            return false;
        }
        if (this.timeout != settings2.timeout) {
            return false;
        }
        if (this.debug != settings2.debug) {
            return false;
        }
        if (this.retryCount != settings2.retryCount) {
            return false;
        }
        if (this.interval != settings2.interval) {
            return false;
        }
        if (this.verbose != settings2.verbose) {
            return false;
        }
        // The last field decides once all six before it match.
        return this.strict == settings2.strict;
    }

    public final int hashCode() {
        // Chain of 31-multiplier steps in field order, and int overflow wraps silently; with only
        // enabled true and every other field zero or false, the result is 31 to the sixth power,
        // 887503681.
        int result = (this.enabled ? 1 : 0) * 31;
        // Longs are folded with Long.hashCode, which XORs their high and low 32 bits.
        result = LongMath.combineLong(this.timeout, result, 31);
        result = (result + (this.debug ? 1 : 0)) * 31;
        result = IntMath.combineInts(this.retryCount, result, 31);
        result = LongMath.combineLong(this.interval, result, 31);
        result = (result + (this.verbose ? 1 : 0)) * 31;
        return result + (this.strict ? 1 : 0);
    }

    public final String toString() {
        return super.toString();
    }
}
