/*
 * ErrorFilter that treats every throwable, null included, as retryable.
 */
package com.calldorado.lookup.result.retry;

import com.calldorado.lookup.caller.policy.filter.ErrorFilter;

public final class AlwaysRetryPolicy implements ErrorFilter {
    @Override
    public boolean isRetryable(Throwable th) {
        return true;
    }
}
