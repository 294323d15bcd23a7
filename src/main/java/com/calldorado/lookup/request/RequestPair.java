/*
 * Immutable pairing of a ContextHolder with a ReminderDaoAdapter, both set once by the
 * constructor.
 */
package com.calldorado.lookup.request;

import com.calldorado.lookup.location.ContextHolder;
import com.calldorado.lookup.support.ReminderDaoAdapter;

public final class RequestPair {
    public final ContextHolder state;
    public final ReminderDaoAdapter config;

    public RequestPair(ContextHolder contextHolder, ReminderDaoAdapter configDaoAdapter) {
        this.state = contextHolder;
        this.config = configDaoAdapter;
    }
}
