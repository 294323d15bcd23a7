/*
 * Base type for process states; the int constructor argument is ignored.
 */
package com.calldorado.lookup.event;

public abstract class ProcessState {
    public ProcessState(int marker) {
        this();
    }

    public ProcessState() {
    }
}
