/*
 * Priority level with value 3, the largest of the four shown levels.
 */
package com.calldorado.lookup.priority;

public final class PriorityHigh extends Priority {

    public static final PriorityHigh INSTANCE = new PriorityHigh();

    public PriorityHigh() {
        super(3, 0);
    }
}
