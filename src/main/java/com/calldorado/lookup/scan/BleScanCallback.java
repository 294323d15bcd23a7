/*
 * Adapts the legacy BluetoothAdapter.LeScanCallback interface to a static handler. Each instance
 * captures one scan's scanner, producer scope, mutex, config and timeout when it is built.
 * onLeScan then forwards those values unchanged, together with the device, signal strength and raw
 * record of each result.
 */
package com.calldorado.lookup.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.calldorado.lookup.config.ScanConfig;

import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.sync.Mutex;

// Hands each legacy BLE scan result to LeScanHandler together with the scan state it was created with.
public final class BleScanCallback implements BluetoothAdapter.LeScanCallback {
    public final BleScanner scanner;
    public final ProducerScope producerScope;
    /**
     * The mutex is only passed along; this class takes no lock itself.
     */
    public final Mutex mutex;
    public final ScanConfig config;
    /**
     * The same timeout goes with every result this callback receives, because it is fixed at
     * construction.
     */
    public final long timeoutMillis;

    public BleScanCallback(BleScanner bleScanner,
                           ProducerScope producerScope,
                           Mutex mutex,
                           ScanConfig scanConfig,
                           long timeoutMillis) {
        this.scanner = bleScanner;
        this.producerScope = producerScope;
        this.mutex = mutex;
        this.config = scanConfig;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * No state changes here, so one instance can receive any number of results.
     */
    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        LeScanHandler.handleLeScan(
                this.scanner,
                this.producerScope,
                this.mutex,
                this.config,
                this.timeoutMillis,
                bluetoothDevice,
                rssi,
                scanRecord
        );
    }
}
