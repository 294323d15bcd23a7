/*
 * Holds the callback, store and channel used for cell monitoring and creates a NetworkWatcher
 * bound to this monitor.
 */
package com.calldorado.lookup.cell2;

import com.calldorado.lookup.labels.LookupBase;
import com.calldorado.lookup.request.NetworkWatcher;
import com.calldorado.lookup.request.base.BaseModel;

import kotlinx.coroutines.channels.t;

public final class CellMonitor {
   public final t channel;
   public final LookupBase callback;
   public final NetworkWatcher observer;
   public final BaseModel store;
   public final BaseModel fallbackStore;

   public CellMonitor(LookupBase callback, BaseModel store, t channel) {
      this.store = store;
      this.channel = channel;
      this.callback = callback;
      // fallbackStore is the same instance as store.
      this.fallbackStore = store;
      // Created last, so every other field is already assigned when NetworkWatcher receives this.
      this.observer = new NetworkWatcher(this);
   }
}
