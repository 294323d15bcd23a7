/*
 * Priority level with value 0, the smallest of the four shown levels.
 */
package com.calldorado.lookup.priority;

public final class PriorityNone extends Priority {

    public static final PriorityNone INSTANCE = new PriorityNone();

    public PriorityNone() {
        super(0, 0);
    }
}
