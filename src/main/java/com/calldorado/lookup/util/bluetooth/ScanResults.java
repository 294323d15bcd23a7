/*
 * Static accessors for Android Bluetooth LE scan results. The timestamp is converted from
 * nanoseconds to milliseconds and shifted by a stored boot-time offset.
 */
package com.calldorado.lookup.util.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.calldorado.lookup.model.clock.BootTimeHolder;

import java.util.concurrent.TimeUnit;

public abstract class ScanResults {
    // Converts the scan's nanosecond timestamp to milliseconds and adds the stored offset.
    public static final Long getTimestampMillis(ScanResult scanResult) {
        Number s = scanResult.getTimestampNanos();
        if (s != null) {
            long nanos = s.longValue();
            // For example, 2,500,000,000 ns becomes 2500 ms before the bootTimeMillis value is
            // added.
            return TimeUnit.NANOSECONDS.toMillis(nanos) + ((Number) BootTimeHolder.bootTimeMillis.getValue()).longValue();
        }
        return null;
    }

    public static final BluetoothDevice getDevice(ScanResult scanResult) {
        return scanResult.getDevice();
    }

    public static final ScanRecord getScanRecord(ScanResult scanResult) {
        ScanRecord scanRecord = scanResult.getScanRecord();
        return scanRecord;
    }

    public static final Integer getRssi(ScanResult scanResult) {

        // The int RSSI is boxed to Integer on return.
        return scanResult.getRssi();
    }
}
