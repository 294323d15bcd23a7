package com.calldorado.lookup.request2;

public abstract class LongChecks {
    /**
     * Zero counts as non-negative, so 0 returns true and -1 returns false.
     */
    public static final boolean isNonNegative(long value) {
        return value >= 0L;
    }
}
