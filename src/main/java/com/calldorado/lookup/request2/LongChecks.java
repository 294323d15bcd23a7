package com.calldorado.lookup.request2;

public abstract class LongChecks {
    /**
     * Zero counts as non-negative, so 0 returns true and -1 returns false.
     */
    public static final boolean isNonNegative(long value) {
        return value >= 0L;
    }

    /** A task interval must be positive; 0 or the -1 of an unset section leaves the task out. */
    public static final boolean isValidInterval(long value) {
        return value > 0L;
    }
}
