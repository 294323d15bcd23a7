/*
 * Hash step for a long: folds it with Long.hashCode, then adds and multiplies.
 */
package com.calldorado.lookup.repository;

public abstract class LongMath {
    public static int combineLong(long value, int accumulator, int multiplier) {
        return (Long.hashCode(value) + accumulator) * multiplier;
    }
}
