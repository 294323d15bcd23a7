/*
 * Holds one table row as final fields set once by the constructor. Callers that work with
 * QueryResult read the key through getDuration and a type marker through getPayload.
 */
package com.calldorado.lookup.model;

import com.calldorado.lookup.core.BlockKey;
import com.calldorado.lookup.labels.QueryResult;

/** Row of the frame table. */
public final class AppMetric extends QueryResult {
    /**
     * Created once when the class loads and returned by getPayload for every AppMetric, so all
     * instances share this one object.
     */
    public static final BlockKey INSTANCE = new BlockKey();

    public final long alarmMax;
    public final String ellipsis;
    public final long email;
    public final String code;
    public final String called;
    public final long dau;
    public final String session;
    public final boolean embed;
    public final SizeKey emendation;

    public AppMetric(long alarmMax, String ellipsis, long email, String code, String called, long dau, String session, boolean embed, SizeKey emendation) {
        this.alarmMax = alarmMax;
        this.ellipsis = ellipsis;
        this.email = email;
        this.code = code;
        this.called = called;
        this.dau = dau;
        this.session = session;
        this.embed = embed;
        this.emendation = emendation;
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
