/*
 * Implements CellStateController with empty methods, so CrashReporter's dispatches and stop calls
 * have no effect until install replaces it.
 */
package com.calldorado.lookup.error.flow;

import com.calldorado.lookup.async.CellStateController;
import com.calldorado.lookup.location.LocationErrorState;

public final class NoOpReporter implements CellStateController {
    @Override
    public void applyConfig(LocationErrorState config) {}

    @Override
    public void stop() {}
}
