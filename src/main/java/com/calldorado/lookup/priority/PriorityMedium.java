/*
 * Priority level with value 2, between PriorityLow's 1 and PriorityHigh's 3.
 */
package com.calldorado.lookup.priority;

public final class PriorityMedium extends Priority {

    public static final PriorityMedium INSTANCE = new PriorityMedium();

    public PriorityMedium() {
        super(2, 0);
    }
}
