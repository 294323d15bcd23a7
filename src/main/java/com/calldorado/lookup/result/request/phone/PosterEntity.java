/*
 * Immutable poster row as a QueryResult. getDuration returns key, and getPayload returns INSTANCE,
 * one PhoneLookupRequest shared by all rows.
 */
package com.calldorado.lookup.result.request.phone;

import com.calldorado.lookup.labels.QueryResult;
import com.calldorado.lookup.model.AbstractHolder;

/** Row of the poster table (the consent response). */
public final class PosterEntity extends QueryResult {
    public static final PhoneLookupRequest INSTANCE = new PhoneLookupRequest();

    public final long key;
    public final int coroutine;
    /**
     * A raw List, so the compiler does not check its element type. The constructor keeps the
     * caller's list object itself.
     */
    public final java.util.List phoneIn;
    public final long collapsed;
    public final long appDau;
    public final String appSession;

    /**
     * Stores each argument as given, with no checks.
     */
    public PosterEntity(long key, int coroutine, java.util.List phoneIn, long collapsed, long appDau, String appSession) {
        this.key = key;
        this.coroutine = coroutine;
        this.phoneIn = phoneIn;
        this.collapsed = collapsed;
        this.appDau = appDau;
        this.appSession = appSession;
    }

    /** The row id (app_alarm_max). */
    @Override
    public long getDuration() {
        return key;
    }

    @Override
    public AbstractHolder getPayload() {
        return INSTANCE;
    }
}
