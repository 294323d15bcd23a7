/*
 * One hash step, (value + accumulator) * multiplier: (2 + 31) * 31 = 1023.
 */
package com.calldorado.lookup.repository;

public abstract class IntMath {
    public static int combineInts(int value, int accumulator, int multiplier) {
        return (value + accumulator) * multiplier;
    }
}
