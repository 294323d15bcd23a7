/*
 * Accepts every throwable, so CrashReporter's default filter treats each reported error as
 * accepted.
 */
package com.calldorado.lookup.error;

import com.calldorado.lookup.location.report.filter.ErrorFilter;

public final class CatchAllFilter implements ErrorFilter {
    @Override
    public boolean accept(Throwable throwable) {
        return true;
    }
}
