/*
 * Base for fixed priority levels holding one int; the four shown subclasses use 0 through 3.
 */
package com.calldorado.lookup.priority;

public abstract class Priority {
    public final int value;

    public Priority(int value) {
        this.value = value;
    }

    // The second argument is ignored.
    public Priority(int value, int marker) {
        this(value);
    }
}
