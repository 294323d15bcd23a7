/*
 * Singleton process state used when no running app process is foreground.
 */
package com.calldorado.lookup.event;

public final class BackgroundState extends ProcessState {
    public static final BackgroundState INSTANCE = new BackgroundState();

    public BackgroundState() {
        super(0);
    }
}
