/*
 * Singleton process state used when any running app process has foreground importance.
 */
package com.calldorado.lookup.event;

public final class ForegroundState extends ProcessState {
    public static final ForegroundState INSTANCE = new ForegroundState();

    public ForegroundState() {
        super(0);
    }
}
