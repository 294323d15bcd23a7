/*
 * Holds one table row as final fields set by the constructor. getDuration reports the sequence
 * value as the key, and getPayload returns a shared marker object.
 */
package com.calldorado.lookup.model;

import com.calldorado.lookup.labels.QueryResult;

/** Row of the original_sender table. */
public final class BatteryMetric extends QueryResult {
    /**
     * One object for the whole class, returned by every instance's getPayload.
     */
    public static final BasicRequest INSTANCE = new BasicRequest();

    /**
     * This is the value getDuration returns, so it serves as the row key.
     */
    public final long sequence;
    public final String label;
    public final long timestamp;
    public final long duration;
    public final String title;
    public final boolean visible;
    public final SizeKey details;

    public BatteryMetric(long sequence, String label, long timestamp, long duration, String title, boolean visible, SizeKey details) {
        this.sequence = sequence;
        this.label = label;
        this.timestamp = timestamp;
        this.duration = duration;
        this.title = title;
        this.visible = visible;
        this.details = details;
    }

    /** The row id (app_alarm_max). */
    @Override
    public long getDuration() {
        return sequence;
    }

    @Override
    public AbstractHolder getPayload() {
        return INSTANCE;
    }
}
