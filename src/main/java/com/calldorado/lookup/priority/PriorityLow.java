/*
 * Priority level with value 1, between PriorityNone's 0 and PriorityMedium's 2.
 */
package com.calldorado.lookup.priority;

public final class PriorityLow extends Priority {

    public static final PriorityLow INSTANCE = new PriorityLow();

    public PriorityLow() {
        super(1, 0);
    }
}
