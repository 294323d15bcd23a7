package com.calldorado.lookup.location;

/** An error as the crash reporter hands it on: the error and whether it was accepted. */
public final class LocationErrorState {
    public final Throwable error;
    public final boolean fatal;
    public final boolean retryable;

    public LocationErrorState(Throwable error, boolean fatal, boolean retryable) {
        this.error = error;
        this.fatal = fatal;
        this.retryable = retryable;
    }
}
