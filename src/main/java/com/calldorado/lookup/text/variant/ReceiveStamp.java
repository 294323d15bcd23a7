/*
 * Immutable receive_stamp row as a QueryResult. getDuration returns alarmMax, and getPayload
 * returns INSTANCE, one NullVariant shared by every instance.
 */
package com.calldorado.lookup.text.variant;

import com.calldorado.lookup.labels.QueryResult;
import com.calldorado.lookup.model.AbstractHolder;
import com.calldorado.lookup.repository.Level;

/** Row of the receive_stamp table: bytes sent (digression) at a time. */
public final class ReceiveStamp extends QueryResult {
    public static final NullVariant INSTANCE = new NullVariant();

    public final long alarmMax;
    /**
     * digression and appDau are separate longs. Only the constructor's order (alarmMax, then
     * digression, then appDau) keeps them apart.
     */
    public final long digression;
    public final long appDau;
    public final Level contacted;
    public final String copy;
    public final String direction;
    public final String appSession;

    /**
     * Stores each argument as given, with no checks. Every field is final, so the row cannot
     * change afterwards.
     */
    public ReceiveStamp(long alarmMax, long digression, long appDau, Level contacted, String copy, String direction, String appSession) {
        this.alarmMax = alarmMax;
        this.digression = digression;
        this.appDau = appDau;
        this.contacted = contacted;
        this.copy = copy;
        this.direction = direction;
        this.appSession = appSession;
    }

    /** The row id (app_alarm_max). */
    @Override
    public long getDuration() {
        return alarmMax;
    }

    @Override
    public AbstractHolder getPayload() {
        return INSTANCE;
    }
}
