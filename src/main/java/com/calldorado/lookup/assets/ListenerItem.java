package com.calldorado.lookup.assets;

import com.calldorado.lookup.async.CacheRefreshJob;

/** A suspending job run (blocking) by CoroutineScopeWrapper.runPending. */
public final class ListenerItem extends ActionItem {
    public final CacheRefreshJob job;

    public ListenerItem(CacheRefreshJob job) {
        this.job = job;
    }
}
