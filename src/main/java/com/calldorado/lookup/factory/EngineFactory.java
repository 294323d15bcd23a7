/*
 * Builds a NetworkMonitor from the given context and flag, creating a fresh CacheStore,
 * RemoteSource and LocalSource on every call.
 */
package com.calldorado.lookup.factory;

import android.content.Context;

import com.calldorado.lookup.cell2.NetworkMonitor;
import com.calldorado.lookup.source.local.store.LocalSource;

public abstract class EngineFactory {
    public static NetworkMonitor createEngine(Context context, boolean trackBssid) {
        return new NetworkMonitor(context, new CacheStore(context), new RemoteSource(context), new LocalSource(context), trackBssid);
    }
}
