/*
 * ErrorFilter that reports every throwable, null included, as never retryable.
 */
package com.calldorado.lookup.device;

import com.calldorado.lookup.caller.policy.filter.ErrorFilter;

public final class NeverRetryPolicy implements ErrorFilter {
    @Override
    public boolean isRetryable(Throwable th) {
        return false;
    }
}
