/*
 * Turns network changes into events on the owning CellMonitor's channel. A capabilities change
 * publishes the monitor's fallbackStore, while a lost network publishes its store instead.
 */
package com.calldorado.lookup.request;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.calldorado.lookup.labels.LookupBase;
import com.calldorado.lookup.request.base.BaseModel;
import com.calldorado.lookup.cell2.CellMonitor;

public final class NetworkWatcher extends ConnectivityManager.NetworkCallback {
    public final CellMonitor owner;

    public NetworkWatcher(CellMonitor cellMonitor) {
        super();
        this.owner = cellMonitor;
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        // The value is read from the owner on every callback, so changes the owner makes later
        // take effect.
        BaseModel it = (this.owner.fallbackStore);
        this.owner.channel.publish(it);
    }

    @Override
    public final void onLost(Network network) {
        LookupBase lookupBase = this.owner.lookupBase;
        this.owner.channel.publish(this.owner.store);
    }
}
