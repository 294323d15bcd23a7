/*
 * Holds one ProcessMonitor in a final public field set at construction.
 */
package com.calldorado.lookup.dao;

import com.calldorado.lookup.event.monitor.ProcessMonitor;

public final class ProviderHolder {

    public final ProcessMonitor source;

    public ProviderHolder(ProcessMonitor source) {
        this.source = source;
    }
}
